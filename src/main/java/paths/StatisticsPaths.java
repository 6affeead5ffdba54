/*
 * Computes, once at class initialization, absolute paths for a "clash" directory under the
 * application's files directory and for config and statistics files inside it. Reading any field
 * first runs the static block, which needs the application from AppContextHolder and creates the
 * base directory on disk. The env, user and config JSON files each have a ".tmp" sibling path; the
 * two stat files do not.
 */
package paths;

import app.AppContextHolder;

import app.util.PathUtils;

import kotlin.text.StringsKt;

import java.io.File;

/**
 * File paths below the app's files directory and the name of the background process.
 */
public abstract class StatisticsPaths {

    public static final String baseDir;
    public static final String configYamlPath;
    public static final String backgroundProcessName;
    public static final String envJsonPath;
    public static final String envJsonTmpPath;
    public static final String userJsonPath;
    public static final String userJsonTmpPath;
    public static final String configJsonPath;
    public static final String configJsonTmpPath;
    public static final String statCurrentJsonPath;
    public static final String statUploadJsonPath;

    static {
        backgroundProcessName = AppContextHolder.getApplication().getPackageName() + ":background";

        File filesDir = AppContextHolder.getApplication().getFilesDir();
        File dir = new File("clash");
        // a relative path is resolved against the files directory
        if (!isAbsolutePath(dir.getPath())) {
            String docDir = filesDir.toString();
            // A separator is added only when the files path is non-empty and has no trailing one:
            // "/x/files" gives "/x/files/clash", and "/x/files/" gives the same result.
            if (docDir.length() == 0 || StringsKt.endsWith(docDir, File.separatorChar, false)) {
                dir = new File(docDir + dir);
            } else {
                dir = new File(docDir + File.separatorChar + dir);
            }
        }
        // mkdirs also creates any missing parents, and it returns false without throwing when the
        // directory already exists.
        dir.mkdirs();
        baseDir = dir.getAbsolutePath();

        // Only the base directory is created; the config and statistics subdirectories are just
        // named here.
        configYamlPath = PathUtils.joinPath(PathUtils.joinPath(baseDir, "config"), "config.yaml");

        final String statisticsDir = PathUtils.joinPath(baseDir, "statistics");
        envJsonPath = PathUtils.joinPath(statisticsDir, "env.json");
        envJsonTmpPath = PathUtils.joinPath(statisticsDir, "env.json.tmp");
        userJsonPath = PathUtils.joinPath(statisticsDir, "user.json");
        userJsonTmpPath = PathUtils.joinPath(statisticsDir, "user.json.tmp");
        configJsonPath = PathUtils.joinPath(statisticsDir, "config.json");
        configJsonTmpPath = PathUtils.joinPath(statisticsDir, "config.json.tmp");
        statCurrentJsonPath = PathUtils.joinPath(statisticsDir, "stat.current.json");
        statUploadJsonPath = PathUtils.joinPath(statisticsDir, "stat.upload.json");
    }

    /**
     * Every path that starts with the separator yields true, whichever inner branch runs.
     * Otherwise the result is true when the first separator follows a colon, as in "c:/x", or when
     * there is no separator and the path ends with a colon. "clash" has neither, so it is false
     * and gets resolved against the files directory.
     */
    private static boolean isAbsolutePath(String p) {
        int index = StringsKt.indexOf(p, File.separatorChar, 0, false);
        if (index == 0) {
            if (p.length() <= 1 || p.charAt(1) != File.separatorChar) {
                return true;
            } else {
                int index2 = StringsKt.indexOf(p, File.separatorChar, 2, false);
                if (index2 >= 0) {
                    int index3 = StringsKt.indexOf(p, File.separatorChar, index2 + 1, false);
                    if (index3 >= 0) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } else if (index <= 0 || p.charAt(index - 1) != ':') {
            return index == -1 && StringsKt.endsWith(p, ':', false);
        }
        return true;
    }
}
