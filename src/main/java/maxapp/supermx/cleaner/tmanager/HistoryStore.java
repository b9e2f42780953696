/*
 * Saves and loads a list of strings, one per line, in a private app file named kill_apps.history.
 * readHistory returns whatever lines it could read, an empty list if the file is absent.
 * writeHistory replaces the whole file with the given list. Both close their streams in finally
 * blocks, swallowing errors from close.
 */
package maxapp.supermx.cleaner.tmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore {


    /**
     * Shared by read and write; resolved inside the app's internal files directory by
     * openFileInput and openFileOutput.
     */
    private static String historyFileName = "kill_apps.history";

    /**
     * Discards IOException from close so cleanup in a finally block never throws over the real
     * result.
     */
    private void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            // ignore
        }
    }

    public List<String> readHistory(Context context) {
        List<String> appNames = new ArrayList<String>();
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.openFileInput(historyFileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String name;
            // readLine strips line terminators, so each saved name comes back without its newline;
            // blank lines come back as empty strings.
            while ((name = reader.readLine()) != null) {
                appNames.add(name);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closing the reader also closes the wrapped streams; the second close on inputStream
            // has no further effect.
            if (reader != null) {
                closeQuietly(reader);
            }
            if (inputStream != null) {
                closeQuietly(inputStream);
            }
        }
        return appNames;
    }

    @SuppressLint("WrongConstant")
    public void writeHistory(Context context, List<String> processNameList) {
        FileOutputStream outputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            // MODE_PRIVATE truncates any existing file, so earlier history is replaced, not
            // appended to.
            outputStream = context.openFileOutput(historyFileName, Context.MODE_PRIVATE);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
        }  catch (FileNotFoundException e) {
            return;
        }
        try {
            try {
                // Each name is followed by newLine, matching the one-name-per-line format
                // readHistory expects.
                for (String name : processNameList) {
                    bufferedWriter.write(name);
                    bufferedWriter.newLine();
                }
            } catch (IOException e) {
                Log.e("Task manager", e.getMessage());
            } finally {
                if (bufferedWriter != null) {
                    closeQuietly(bufferedWriter);
                }
                if (outputStream != null) {
                    closeQuietly(outputStream);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
