/*
 * Wraps JDBC access to one database: the constructor builds the database URL from the host URL and
 * the name, and setCredentials supplies the login. Each operation opens a connection if none is
 * held or if the held one points at a different URL. Table operations connect to the database URL,
 * while databaseOperation and databaseExists connect to the bare host URL. The connection,
 * statement and result set are shared fields, so close() releases whatever the last call left
 * open. select leaves its result set open for the caller to read and then close.
 */
package com.github.norvovik.dbbuilderapp;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DBHelper {
    private String dbHostURL;
    private String dbName;
    private String dbURL;
    private String encoding;
    private String collation;
    private String driver;
    private String user;
    private String password;
    private Connection connection;
    private Statement statement;
    private ResultSet resultSet;

    public DBHelper(String databaseName, String databaseHostURL, String encoding, String collation, String mysqlDriver) {
        this.dbName = databaseName;
        this.dbHostURL = databaseHostURL;
        this.encoding = encoding;
        this.collation = collation;
        this.driver = mysqlDriver;

        // With an encoding the URL gains query parameters; e.g. a host URL ending in a slash, name
        // db and encoding UTF-8 give
        // ...db?characterEncoding=UTF-8&autoReconnect=true&useSSL=false. Without one it is just
        // host plus name, so the host URL must already end with the path separator.
        dbURL = encoding == null ?
                dbHostURL + dbName
                :
                dbHostURL + dbName + "?characterEncoding=" + encoding + "&autoReconnect=true&useSSL=false";
    }

    public Connection getConnection() throws SQLException {
        // Reuses the held connection only when its metadata URL equals dbURL; otherwise it opens a
        // new one with the user and password given to setCredentials.
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);
        return connection;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getCollation() {
        return collation;
    }

    public String getDbName() {
        return dbName;
    }

    public void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Loads the driver class named in the constructor so its static initializer can register it
     * with DriverManager before the first connection.
     */
    public void registerDriver() throws ClassNotFoundException {
        Class.forName(driver);
    }
    /**
     * Runs an update against the database and returns the affected row count. The finally block
     * closes the statement and the connection even if the update throws, so the next call
     * reconnects.
     */
    public int tableOperation(String statementText) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);
        statement = connection.createStatement();

        try {
            return statement.executeUpdate(statementText);
        } finally {
            close();
        }
    }

    /**
     * Behaves like tableOperation but closes only the statement and keeps the connection for the
     * calls that follow; the caller ends the sequence with close().
     */
    public int simpleTableOperation(String statementText) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);
        statement = connection.createStatement();

        int affected = statement.executeUpdate(statementText);
        statement.close();
        return affected;
    }

    /**
     * Works on the host URL, which carries no database name; a held connection to any other URL is
     * closed before the new one is opened.
     */
    public void databaseOperation(String statementText) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbHostURL)) {
            close();
            connection = DriverManager.getConnection(dbHostURL, user, password);
        }
        statement = connection.createStatement();

        try {
            statement.executeUpdate(statementText);
        } finally {
            close();
        }
    }

    public void tableOperationUnchecked(String statementText) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);
        statement = connection.createStatement();

        // Foreign key checks are off for this session only around the update, so rows can change
        // whatever their referencing order; the finally block turns them back on before closing,
        // even after a failure.
        statement.execute("SET FOREIGN_KEY_CHECKS=0");
        try {
            statement.executeUpdate(statementText);
        } finally {
            statement.execute("SET FOREIGN_KEY_CHECKS=1");
            close();
        }
    }

    /**
     * The result set stays open in the field; the caller reads it and then calls close(), which
     * also closes the statement and connection.
     */
    public ResultSet select(String statementText) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);
        statement = connection.createStatement();

        resultSet = statement.executeQuery(statementText);

        return resultSet;
    }

    public ArrayList<String> getTableList() throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);

        DatabaseMetaData metaData = connection.getMetaData();
        // The % pattern matches every table name, and the null catalog and schema arguments do not
        // narrow the search.
        resultSet = metaData.getTables(null, null, "%", null);

        ArrayList<String> result = new ArrayList<>();

        while (resultSet.next()) {
            result.add(resultSet.getString("TABLE_NAME"));
        }

        close();
        return result;
    }

    public boolean tableExists(String tablename) throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbURL))
            connection = DriverManager.getConnection(dbURL, user, password);

        DatabaseMetaData metaData = connection.getMetaData();
        // The name is used as a pattern, so % or _ in it act as wildcards; the result is true when
        // at least one table matches.
        resultSet = metaData.getTables(null, null, tablename, null);

        boolean exists = resultSet.next();
        close();
        return exists;
    }

    public boolean databaseExists() throws SQLException {
        if(connection == null || !connection.getMetaData().getURL().equals(dbHostURL)) {
            close();
            connection = DriverManager.getConnection(dbHostURL, user, password);
        }

        statement = connection.createStatement();
        // SHOW DATABASES LIKE returns one row when the name matches, so an empty result means the
        // database is absent.
        resultSet = statement.executeQuery("SHOW DATABASES LIKE '" + dbName + "'");

        boolean exists = resultSet.next();
        close();
        return exists;
    }

    /**
     * Closes the result set, statement and connection in that order, each in its own try, so one
     * failure still lets the rest close. Nulling each field means later calls find nothing to
     * reuse.
     */
    public void close() {
        try {
            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
