/*
 * Checks that each id constant in the generated R class matches the id aapt assigns, by packaging
 * the resources, dumping the resource table as text and searching it for each field's entry.
 */
package com.drasatix.simbunny;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.Test;

public class RTest {
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // Output is read fully before waiting so a full pipe cannot block the process; a nonzero
        // exit fails with that output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void aaptGivesEachResourceItsId() throws Exception {
        run("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", "-F", "target/res.ap_");
        String table = run("aapt", "dump", "resources", "target/res.ap_");
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable holds int arrays, which getInt cannot read.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                // R turns dots in style names into underscores, so they are restored here.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                // For example, 2130837504 in R.drawable.icon becomes "0x7f020000
                // com.drasatix.simbunny:drawable/icon:".
                String entry = String.format("0x%08x com.drasatix.simbunny:%s/%s:", field.getInt(null), type.getSimpleName(), name);
                assertTrue(entry, table.contains(entry));
            }
        }
    }
}
