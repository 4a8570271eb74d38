-- The database that the servlet describes, and the user that the DataSource in jetty-env.xml connects as over TCP.
CREATE DATABASE IF NOT EXISTS jdbcTest;
CREATE USER IF NOT EXISTS 'jdbcTest'@'127.0.0.1' IDENTIFIED BY 'jdbcTest';
GRANT ALL ON jdbcTest.* TO 'jdbcTest'@'127.0.0.1';
