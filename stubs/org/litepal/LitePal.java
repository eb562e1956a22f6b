// Stand-in for LitePal's entry point (LitePal is not served for this build): opens the app's SQLite database named in assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        database = null;
    }

    /**
     * The database, opened on first use; its name is the dbname of assets/litepal.xml.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase(databaseName(), Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private static String databaseName() {
        try (InputStream in = context.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Matcher matcher = Pattern.compile("<dbname\\s+value=\"([^\"]+)\"").matcher(scanner.next());
            String name = matcher.find() ? matcher.group(1) : "litepal";
            return name.endsWith(".db") ? name : name + ".db";
        } catch (java.io.IOException e) {
            throw new IllegalStateException("assets/litepal.xml is missing", e);
        }
    }
}
