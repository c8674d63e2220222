/*
 * Checks that Log forwards reports and debug output to whichever ErrorLog and Debugger are
 * installed. Each call is recorded as a string, so the calls and their order are checked in one
 * comparison. Log holds both statically, so the test removes them afterwards to keep other tests
 * unaffected.
 */
package ca.syberia.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class LogTest
{
    private final Vector entries = new Vector();

    @After
    public void uninstall()
    {
        Log.installLog(null);
        Log.installDebugConsole(null);
    }

    @Test
    public void reportsReachTheInstalledLogAndDebugger()
    {
        // Sent before any log is installed; the final list starts with the warning, so this report
        // is dropped.
        Log.report("before", Log.ERROR, 1, "dropped");
        Log.installLog(new ErrorLog()
        {
            public void report(Object reporter, int severity, int errorCode, String description)
            {
                entries.add("object " + severity + " " + description);
            }
            public void report(String reporter, int severity, int errorCode, String description)
            {
                entries.add(reporter + " " + severity + " " + description);
            }
            public void report(int severity, long timestamp, String reporter, String entry)
            {
                entries.add(reporter + " " + timestamp + " " + entry);
            }
        });
        Log.installDebugConsole(new Debugger()
        {
            public void report(Object reporter, String entry)
            {
                entries.add("debug object " + entry);
            }
            public void report(String entry)
            {
                entries.add("debug " + entry);
            }
        });
        Log.report(this, Log.WARNING, 2, "w");
        Log.report("me", Log.ERROR, 3, "e");
        Log.report(Log.INFO, 99L, "me", "i");
        Log.debug(this, "d1");
        Log.debug("d2");
        // The Object overload drops the reporter, WARNING and ERROR come through as 3 and 4, and
        // the timestamped report keeps 99 as given.
        assertEquals("[object 3 w, me 4 e, me 99 i, debug object d1, debug d2]", entries.toString());
    }
}
