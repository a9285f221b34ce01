/*
 * Stand-in support: the settings of the stand-ins in stubs/, read from stubs/settings.properties
 * (or the file named by -Dstub.settings); a system property of the same name wins.
 */
package stub;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class Settings {
    private static Properties file;

    private Settings() {
    }

    public static synchronized String get(String key, String def) {
        String v = System.getProperty(key);
        if (v != null) {
            return v;
        }
        if (file == null) {
            file = new Properties();
            try (Reader r = new InputStreamReader(new FileInputStream(
                    System.getProperty("stub.settings", "stubs/settings.properties")), StandardCharsets.UTF_8)) {
                file.load(r);
            } catch (Exception e) {
                // no file: the defaults stand
            }
        }
        return file.getProperty(key, def);
    }
}
