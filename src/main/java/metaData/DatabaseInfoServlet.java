/*
 * Looks up a JDBC DataSource through JNDI, opens one connection per request and writes an HTML
 * page describing the database from its DatabaseMetaData: general details, feature flags, limits,
 * table types, tables, transaction settings and type names. POST requests are passed to the GET
 * handler, so both produce the same page. The connection is closed in a finally block, and a
 * failure while building the page is rethrown as a ServletException.
 */
package metaData;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

public class DatabaseInfoServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * The writer is taken before the try block, so an IOException from getWriter reaches the
	 * container unwrapped rather than as a ServletException.
	 */
	public void doGet(HttpServletRequest inRequest , HttpServletResponse outResponse)throws ServletException, IOException {
		PrintWriter out				= null;

		Connection connection		= null;
		
		// The content type is set before getWriter because the writer's character encoding is
		// fixed once the writer has been obtained.
		outResponse.setContentType("text/html");
		out = outResponse.getWriter();
		
		try {
		    Context ctx     = new InitialContext(); 
		    // The name is resolved under java:comp/env, the component's own environment; a missing
		    // binding throws a NamingException, which the catch below wraps.
		    DataSource ds   = (DataSource)ctx.lookup("java:comp/env/jdbc/jdbcTest");
		    connection = ds.getConnection();
		
		    // Metadata is read through the live connection, so all calls on md happen before the
		    // finally block closes it.
		    DatabaseMetaData md = connection.getMetaData();
		    
		    out.println("<HTML><HEAD><TITLE>Database Server Information</TITLE></HEAD>");
		    out.println("<BODY>");
		    
		    //print some general information on the data source
		    out.println("<H1>General Source Information</H1>");
		    out.println("getURL() - "+ md.getURL() + "<BR>");
		    out.println("getUserName() - " + md.getUserName() + "<BR>");
		    out.println("getDatabaseProductVersion - " + md.getDatabaseProductVersion() + "<BR>");
		    out.println("getDriverMajorVersion - " + md.getDriverMajorVersion() + "<BR>");
		    out.println("getDriverMinorVersion - " + md.getDriverMinorVersion() + "<BR>");
		    out.println("nullAreSortedHigh - " + md.nullsAreSortedHigh() + "<BR>");
		    
		    //print some information on supported features
		    out.println("<H1>Feature Support</H1>");
		    out.println("supportsAlterTableWithDropColumn - " + md.supportsAlterTableWithDropColumn() + "<BR>");
		    out.println("supportsBatchUpdates - " + md.supportsBatchUpdates() + "<BR>");
		    out.println("supportsTableCorrelationNames - " + md.supportsTableCorrelationNames() + "<BR>");
		    out.println("supportsPositionedDelete - " + md.supportsPositionedDelete() + "<BR>");
		    out.println("supportsFullOuterJoins - " + md.supportsFullOuterJoins() + "<BR>");
		    out.println("supportsStoredProcedures - " + md.supportsStoredProcedures() + "<BR>");
		    out.println("supportsMixedCaseQuotedIdentifiers - " + md.supportsMixedCaseQuotedIdentifiers() + "<BR>");
		    out.println("supportsANSI92EntryLevelSQL - " + md.supportsANSI92EntryLevelSQL() + "<BR>");
		    out.println("supportsCoreSQLGrammar - " + md.supportsCoreSQLGrammar() + "<BR>");
		    
		    //print some information on limits of the data source
		    out.println("<H1>Data Source Limits</H1>");
		    // Under JDBC these limit methods return 0 when there is no limit or the limit is
		    // unknown.
		    out.println("getMaxRowSize - " + md.getMaxRowSize() + "<BR>");
		    out.println("getMaxStatementLength - " + md.getMaxStatementLength() + "<BR>");
		    out.println("getMaxTablesInSelect - " + md.getMaxTablesInSelect() + "<BR>");
		    out.println("getMaxConnections - " + md.getMaxConnections() + "<BR>");
		    out.println("getMaxCharLiteralLength - " + md.getMaxCharLiteralLength() + "<BR>");
		    
		    //print the supported commands and objects
		    out.println("<H1>SQL Object Available</H1>");
		    //print the tabletypes available
		    out.println("getTableTypes()<BR><UL>");
		    ResultSet rs = md.getTableTypes();
		    // getTableTypes yields a single column, TABLE_TYPE, which is why column 1 is read.
		    while(rs.next()) {
		    	out.println("<LI>" + rs.getString(1));
		    }
		    out.println("</UL>");

		    //print the tables available
		    out.println("getTables()<BR><UL>");
		    // Catalog "jdbcTest", schema pattern "" (only tables without a schema), name
		    // pattern "%" (every name) and null types (every type) select the tables listed here.
		    rs = md.getTables("jdbcTest", "", "%", null);
		    while(rs.next()) {
		    	// Column is read by label here, since TABLE_NAME is not the first column of the
		    	// getTables result.
		    	out.println("<LI>" + rs.getString("TABLE_NAME"));
		    }
		    out.println("</UL>");
		    
		    //print some general information on the transaction support
		    out.println("<H1>Transaction Support</H1>");
		    // The value is a Connection isolation constant printed as a number, for example 2 for
		    // TRANSACTION_READ_COMMITTED.
		    out.println("getDefaultTransactionIsolation() - " + md.getDefaultTransactionIsolation() + "<BR>");
		    out.println("dataDefinitionIgnoredInTransactions() - " + md.dataDefinitionIgnoredInTransactions() + "<BR>");
		    
		    //print some general information on the data source
		    out.println("<H1>General Source Information</H1>");
		    out.println("getMaxTablesInSelect - " + md.getMaxTablesInSelect() + "<BR>");
		    out.println("getMaxColumnsInTable - " + md.getMaxColumnsInTable() + "<BR>");
		    // Printed as the driver returns it, a comma-separated list of function names.
		    out.println("getTimeDateFunctions - " + md.getTimeDateFunctions() + "<BR>");
		    out.println("supportsCoreSQLGrammar - " + md.supportsCoreSQLGrammar() + "<BR>");
		    
		    //print the supported data type names
		    out.println("getTypeInfo()<BR><UL>");
		    rs = md.getTypeInfo();
		    while(rs.next()) {
		    	// Column 1 of getTypeInfo is TYPE_NAME, the database's name for each data type.
		    	out.println("<LI>" + rs.getString(1));
		    }
		    out.println("</UL>");
		    
		    out.println("</BODY></HTML>");
		    
		} catch(Exception e){
		  // Part of the HTML may already have been written to the response when this is thrown.
		  throw new ServletException(e);
		}finally
		{
			try
		    {
			   // connection stays null when the lookup or getConnection failed, so there is
			   // nothing to close then.
			   if(connection != null)
			   connection.close();
			} catch(SQLException e)
			{
			   // A close failure is only printed so it does not replace an exception already
			   // leaving the try block.
			   e.printStackTrace();
			}
		}
	}
	
	public void doPost(HttpServletRequest inRequest , HttpServletResponse outResponse) throws ServletException, IOException {
		// Delegating keeps POST output identical to GET; request parameters are not read by either
		// method.
		doGet(inRequest, outResponse);
	}
	
}
