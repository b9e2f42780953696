package maxapp.supermx.cleaner.util;

import android.content.Context;

public class AppContext
{

    /**
     * Must be set before getString or any task or helper that reads it is used.
     */
    public static Context context;

    public static String getString(int id)
    {
        return context.getResources().getString(id);
    }

}
