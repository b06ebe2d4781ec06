// Build step: rewrites support-library references in the given AARs to androidx, as Gradle's
// jetifier does. Usage: java -cp <jetifier-processor classpath> Jetify.java <aar> [<aar> ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // The result is written beside the input and then moved over it, so each AAR is replaced
        // in place; a failing transform throws before the move and leaves that input untouched.
        Processor processor = Processor.Companion.createProcessor(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, "latest", null);
        for (String path : args) {
            File in = new File(path), out = new File(path + ".jetified");
            processor.transform(Collections.singleton(new FileMapping(in, out)), true);
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
