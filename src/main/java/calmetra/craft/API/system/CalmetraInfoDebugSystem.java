package calmetra.craft.API.system;

import org.slf4j.Logger;

public final class CalmetraInfoDebugSystem {
    private CalmetraInfoDebugSystem() {}

    /**
     * Logs at info level, tagged with the source: source "HUNGER" gives "[HUNGER] message".
     */
    public static void info(Logger logger, String source, String message, Object... args) {
        logger.info("[" + source + "] " + message, args);
    }
}
