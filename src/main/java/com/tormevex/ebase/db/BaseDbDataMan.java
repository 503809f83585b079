/*
 * Subclasses call getSystemDbContext to share one lazily created DbContext. That context keeps a
 * single JDBC connection and reopens it once it is closed. query returns every cell as text,
 * update binds string parameters, and execute runs statements without parameters, such as DDL.
 * Each SQLException is wrapped in a RuntimeException, which table probes catch to detect a missing
 * table. The DbContext methods are synchronized, so the shared connection runs one statement at a
 * time.
 */
package com.tormevex.ebase.db;

import com.tormevex.base.ETApplication;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the local-database managers: one HSQLDB file database ("system") in the app's files
 * folder, opened in MySQL syntax mode so the managers' SQL (auto_increment, "limit a,b") runs as
 * written. Errors come out as RuntimeException (a probe on a missing table throws).
 */
public class BaseDbDataMan {

    /**
     * Static, so every manager subclass uses the same database file and the same connection.
     */
    private static DbContext systemDbContext;

    protected DbContext getSystemDbContext() {
        // Locks on the class rather than on this, because the field is static and each subclass is
        // a separate instance.
        synchronized (BaseDbDataMan.class) {
            if (systemDbContext == null) {
                File dir = new File(ETApplication.getInstance().getFilesDir(), "db");
                // The mkdirs result is ignored; the folder only has to exist before HSQLDB creates
                // its files. write_delay=false writes each change to disk at once instead of after
                // a delay.
                dir.mkdirs();
                systemDbContext = new DbContext("jdbc:hsqldb:file:" + new File(dir, "system").getAbsolutePath()
                        + ";sql.syntax_mys=true;hsqldb.write_delay=false");
            }
            return systemDbContext;
        }
    }

    public static class DbContext {
        private final String url;
        private Connection connection;

        DbContext(String url) {
            this.url = url;
        }

        private synchronized Connection connection() throws SQLException {
            // Reconnects lazily after a close. Class.forName registers the driver with
            // DriverManager, and a missing driver surfaces as SQLException and then as
            // RuntimeException.
            if (connection == null || connection.isClosed()) {
                try {
                    Class.forName("org.hsqldb.jdbc.JDBCDriver");
                } catch (ClassNotFoundException e) {
                    throw new SQLException(e);
                }
                connection = DriverManager.getConnection(url, "SA", "");
            }
            return connection;
        }

        /** Every column of every row as a String (null stays null). */
        public synchronized List<String[]> query(String sql, String[] args) {
            List<String[]> rows = new ArrayList<String[]>();
            try {
                PreparedStatement ps = connection().prepareStatement(sql);
                try {
                    bind(ps, args);
                    ResultSet rs = ps.executeQuery();
                    // The column count is read once from the metadata; JDBC columns are 1-based,
                    // hence i + 1.
                    int n = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        String[] row = new String[n];
                        for (int i = 0; i < n; i++) {
                            row[i] = rs.getString(i + 1);
                        }
                        rows.add(row);
                    }
                    rs.close();
                } finally {
                    // Closing the statement also closes its result set, which covers the path
                    // where executeQuery or a read throws.
                    ps.close();
                }
            } catch (SQLException e) {
                // Unchecked, so callers need no throws clause; a missing table reaches them this
                // way too.
                throw new RuntimeException(e);
            }
            return rows;
        }

        /**
         * Plain Statement with no parameters, used for the table creation.
         */
        public synchronized void execute(String sql) {
            try {
                Statement st = connection().createStatement();
                try {
                    st.execute(sql);
                } finally {
                    st.close();
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        /** insert / update / delete with the values as parameters. */
        public synchronized void update(String sql, String[] args) {
            try {
                PreparedStatement ps = connection().prepareStatement(sql);
                try {
                    bind(ps, args);
                    ps.executeUpdate();
                } finally {
                    ps.close();
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        private static void bind(PreparedStatement ps, String[] args) throws SQLException {
            // Null args means the SQL has no placeholders. Every value is bound as text and the
            // database converts it, e.g. "20" for a limit. Fewer values than placeholders fails at
            // execution.
            if (args == null) {
                return;
            }
            for (int i = 0; i < args.length; i++) {
                ps.setString(i + 1, args[i]);
            }
        }
    }
}
