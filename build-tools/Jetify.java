// Rewrites a jar compiled against the old Android support library to AndroidX names, as Gradle's
// jetifier does for such libraries. Usage: java -cp <jetifier-processor and its deps> Jetify.java in.jar out.jar
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true);
    }
}
