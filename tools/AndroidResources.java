/*
 * Prepares a plain Maven build for Android code and Robolectric in one pass through main. main
 * parses key=value arguments, reads the AAR lists with readList, explodes each AAR and its jars
 * with unzip, and gathers res folders and library packages, using packageOf for each manifest.
 * Only then can it build the single aapt command, and it writes the Robolectric properties only
 * after aapt exits with 0.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step that Maven runs before compiling (exec-maven-plugin, phase generate-sources),
 * with the JDK's single-file source launcher, so it needs no build of its own:
 * {@code java tools/AndroidResources.java target=... repo=... manifest=... res=... assets=... aapt=... framework=...}
 *
 * <ol>
 *   <li>Reads target/aars-main.txt and target/aars-all.txt, the AAR files of the compile+runtime
 *       scopes and of all scopes, written by maven-dependency-plugin:build-classpath.
 *   <li>Explodes each AAR under target/aar/ (by its path in the local repository) and unzips its
 *       classes.jar and libs/*.jar into target/classes, or into target/test-classes for an AAR
 *       that only the tests use (Robolectric's androidx.test:monitor): Maven puts no AAR on a
 *       class path, but its compile and test class paths start with those folders.
 *   <li>Runs aapt once over the app's res/ and every AAR's res/ (the app's first: the first -S
 *       that defines a resource wins), writing R.java for the app and, through --extra-packages,
 *       the same R (same constant ids) for every library with a non-empty R.txt, and the compiled
 *       resources apk target/resources.ap_ (with the app's assets) that Robolectric's binary
 *       resources mode loads.
 *   <li>Writes target/test-classes/com/android/tools/test_config.properties, the file through
 *       which Robolectric finds that apk (android_resource_apk), the manifest and the package.
 * </ol>
 */
public class AndroidResources {
  /**
   * The lazy [^>]*? keeps the match inside the first manifest tag, so <manifest
   * xmlns:android="..." package="a.b"> gives a.b.
   */
  private static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"");

  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new HashMap<>();
    // Each argument splits at its first '=', so a value may hold more; an argument without '='
    // makes substring throw, and a repeated key keeps its last value.
    for (String a : args) {
      int eq = a.indexOf('=');
      opt.put(a.substring(0, eq), a.substring(eq + 1));
    }
    Path target = Paths.get(opt.get("target")).toAbsolutePath();
    Path repo = Paths.get(opt.get("repo")).toAbsolutePath();
    Path manifest = Paths.get(opt.get("manifest")).toAbsolutePath();
    List<Path> appRes = new ArrayList<>();
    // Several app res folders may be given, joined by the platform path separator, and they keep
    // that order as -S options.
    for (String r : opt.get("res").split(File.pathSeparator)) appRes.add(Paths.get(r).toAbsolutePath());
    Path assets = Paths.get(opt.get("assets")).toAbsolutePath();
    String appPackage = packageOf(manifest);

    Set<Path> mainAars = readList(target.resolve("aars-main.txt"));
    Set<Path> allAars = readList(target.resolve("aars-all.txt"));
    // After this, main is a subset of all, so each main AAR is handled once and all minus main
    // counts exactly the test-only ones.
    allAars.addAll(mainAars);

    List<String> resDirs = new ArrayList<>();
    Set<String> extraPackages = new TreeSet<>();
    for (Path aar : allAars) {
      // An AAR in repo goes to its folder relative to repo, e.g. repo/a/b/1.0/b-1.0.aar to
      // target/aar/a/b/1.0, so equal file names in other groups stay apart.
      Path rel = aar.startsWith(repo) ? repo.relativize(aar.getParent()) : Paths.get(aar.getFileName().toString());
      Path dir = target.resolve("aar").resolve(rel);
      unzip(aar, dir);
      Path classesOut = target.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          // Sorted for a fixed order; since unzip replaces existing files, a later jar overwrites
          // any same-named class from classes.jar or an earlier jar.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) unzip(jar, classesOut);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res)) {
        try (Stream<Path> s = Files.walk(res)) {
          // A res tree holding no regular file is left off the aapt command.
          if (s.anyMatch(Files::isRegularFile)) resDirs.add(res.toString());
        }
      }
      Path rTxt = dir.resolve("R.txt");
      // Only a library with a non-empty R.txt gets an R; packageOf throws if its manifest has no
      // package, and the TreeSet drops duplicates and sorts.
      if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(packageOf(dir.resolve("AndroidManifest.xml")));
    }
    // aapt already writes the app's R through -M, so it is not passed again as an extra package.
    extraPackages.remove(appPackage);

    Path genDir = target.resolve("generated-sources/r");
    Path apk = target.resolve("resources.ap_");
    Files.createDirectories(genDir);
    // -m puts R.java under package folders in -J, -f rewrites an existing apk, and
    // --auto-add-overlay lets a later -S add resources the earlier ones lack.
    List<String> cmd = new ArrayList<>(Arrays.asList(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "-M", manifest.toString(), "-I", opt.get("framework"),
        "-J", genDir.toString(), "-F", apk.toString()));
    if (!extraPackages.isEmpty()) cmd.addAll(Arrays.asList("--extra-packages", String.join(":", extraPackages)));
    for (Path r : appRes) if (Files.isDirectory(r)) cmd.addAll(Arrays.asList("-S", r.toString()));
    for (String r : resDirs) cmd.addAll(Arrays.asList("-S", r));
    if (Files.isDirectory(assets)) cmd.addAll(Arrays.asList("-A", assets.toString()));
    if (!Files.isRegularFile(Paths.get(opt.get("framework")))) {
      throw new IllegalStateException(opt.get("framework") + " is missing: apt-get install -y aapt android-framework-res");
    }
    int rc;
    try {
      // inheritIO puts aapt's output in the build log; an IOException here means aapt could not be
      // started at all.
      rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + cmd.get(0) + ": apt-get install -y aapt android-framework-res", e);
    }
    if (rc != 0) {
      System.err.println("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
      // Exiting with aapt's code fails the build step before the properties file is written.
      System.exit(rc);
    }

    Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.write(props, Arrays.asList(
        "android_resource_apk=" + apk,
        "android_merged_manifest=" + manifest,
        "android_custom_package=" + appPackage), StandardCharsets.UTF_8);
    System.out.println("[android] " + allAars.size() + " AARs (" + (allAars.size() - mainAars.size())
        + " test-only), " + resDirs.size() + " res folders, R for " + appPackage + " + "
        + extraPackages.size() + " library packages -> " + target.relativize(apk));
  }

  private static Set<Path> readList(Path file) throws IOException {
    Set<Path> out = new LinkedHashSet<>();
    // A missing list file gives an empty set, so having no AARs is not an error.
    if (!Files.exists(file)) return out;
    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    for (String p : text.split(File.pathSeparator)) {
      if (!p.trim().isEmpty()) out.add(Paths.get(p.trim()).toAbsolutePath());
    }
    return out;
  }

  private static String packageOf(Path manifest) throws IOException {
    Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    if (!m.find()) throw new IllegalStateException("no package attribute in " + manifest);
    return m.group(1);
  }

  private static void unzip(Path zip, Path dest) throws IOException {
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        // normalize removes .. first, so an entry such as ../x that would land outside dest stops
        // the unzip with IOException.
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          // Parents are created for each file since a zip need not list its directories as
          // entries.
          Files.createDirectories(out.getParent());
          // Copying from the ZipInputStream reads only up to the end of the current entry.
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
