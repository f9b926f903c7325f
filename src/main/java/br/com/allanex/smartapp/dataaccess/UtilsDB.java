package br.com.allanex.smartapp.dataaccess;

import android.database.Cursor;

public class UtilsDB{

    private UtilsDB(){
    }

    public static String verificaTipo(DBHelper db, String tablename, String nomecampo)
    {
        Cursor c = db.getDb().rawQuery("PRAGMA table_info(" + tablename + ")", null);
        try
        {
            int nameIndex = c.getColumnIndexOrThrow("name");
            int typeIndex = c.getColumnIndexOrThrow("type");
            // Scans each column row until the name matches exactly, case included.
            while (c.moveToNext())
            {
                String name = c.getString(nameIndex);
                String type = c.getString(typeIndex);
                if (nomecampo.equals(name))
                    return type;
            }
        } finally
        {
            c.close();
        }

        // An empty string means no column with that name was found.
        return "";
    }
}
