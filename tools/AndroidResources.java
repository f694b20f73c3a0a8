// Build step (run by exec-maven-plugin with the JDK's source launcher): unpacks the AARs that
// copy-dependencies put in target/android/aars, runs Debian's aapt over the app's res and the AARs' res
// into com.talbevan.fastmeet.R and target/android/resources.ap_, writes each AAR's own R from its R.txt,
// and writes the test config through which Robolectric finds the resources and the manifest.
// Arguments: the project folder, the framework-res.apk to compile against.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The main method does everything in one pass. It unpacks each AAR through unpackAar, which copies
 * jar classes via unpackJar and runs res XML through rewrite while gathering id names. It then
 * builds a single aapt command from the folders and ids collected so far. The symbol table aapt
 * writes feeds writeLibraryR, so that step must come after aapt. deleteTree clears output folders
 * first so an earlier run leaves nothing stale, and sorted fixes the order in which AARs are
 * handled.
 */
public class AndroidResources {
    /**
     * Set at the start of main and read there only; the helpers take their paths as arguments.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path frameworkRes = Paths.get(args[1]);
        Path android = target.resolve("android");
        Path resRoot = android.resolve("res");
        deleteTree(resRoot);
        List<Path> resDirs = new ArrayList<>();
        // Keyed by manifest package, sorted; a list because several AARs can declare the same
        // package.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        // A TreeSet keeps ids.xml sorted and each id once, however many AARs use it.
        Set<String> ids = new TreeSet<>();
        // provided AARs are for javac only: each classes.jar goes to android/provided, its module path
        Path provided = android.resolve("provided");
        deleteTree(provided);
        Files.createDirectories(provided);
        Set<Path> providedAars = new HashSet<>();
        Path providedDir = android.resolve("aars").resolve("provided");
        if (Files.isDirectory(providedDir)) {
            for (Path aar : sorted(providedDir)) {
                providedAars.add(aar.getFileName());
                // An AAR here without classes.jar gives getEntry null, and getInputStream then
                // throws, stopping the build.
                try (ZipFile zip = new ZipFile(aar.toFile()); InputStream in = zip.getInputStream(zip.getEntry("classes.jar"))) {
                    // No overwrite flag is needed because the folder was just emptied; foo-1.0.aar
                    // becomes foo-1.0.jar.
                    Files.copy(in, provided.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ".jar")));
                }
            }
        }
        for (String scope : new String[] {"main", "test"}) {
            Path dir = android.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : sorted(dir)) {
                if (providedAars.contains(aar.getFileName())) continue; // the test copy takes every scope
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = resRoot.resolve(name);
                unpackAar(aar, classes, out, ids);
                // Test-scope AARs contribute classes and id names only; their res and R.txt are
                // not given to aapt.
                if (!scope.equals("main")) continue;
                if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
                Path rTxt = out.resolve("R.txt");
                Path manifest = out.resolve("AndroidManifest.xml");
                // An empty R.txt or a missing manifest means no R is generated for that library.
                if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                    // Only the first package attribute is used; a manifest without one is skipped.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) rTxtByPackage.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rTxt);
                }
            }
        }
        // aapt v1 can't resolve an @id used before its @+id: declare every id the AARs use, at the lowest priority
        Path idsDir = android.resolve("ids");
        Files.createDirectories(idsDir.resolve("values"));
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idsXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsDir.resolve("values/ids.xml"), idsXml.append("</resources>\n"));

        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path symbols = android.resolve("symbols");
        Files.createDirectories(symbols);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m writes R.java into package folders under -J, and --auto-add-overlay lets later -S
        // folders add resources the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes.toString(), "-J", rOut.toString(),
                "-F", android.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString()));
        Path appRes = base.resolve("src/main/res");
        // aapt v1 takes the first match left to right, so app resources override any AAR, and AARs
        // override each other in sorted order.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Added last so these bare declarations lose to any real definition of the same id.
        cmd.add("-S"); cmd.add(idsDir.toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Merging stderr and reading all output before waitFor keeps aapt from blocking on a full
        // pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String line : log.split("\n"))
            if (!line.isBlank() && !line.contains("warning:") && !line.startsWith("Warning:")) System.out.println(line);
        // The filtered log is printed first, so the error lines appear before the exception.
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

        Map<String, String> values = new HashMap<>();
        // R.txt lines read "type-kind type name value", e.g. "int string app_name 0x7f0b0001",
        // stored as "string app_name" → "0x7f0b0001". For int[] the value is the rest, "{ 0x…, 0x…
        // }".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], parts[3]);
        }
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) writeLibraryR(e.getKey(), e.getValue(), values, rOut);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this file from the test classpath; the app's own manifest is given as
        // the merged one.
        Files.writeString(config, "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + manifest + "\n");
    }

    static void unpackAar(Path aar, Path classes, Path out, Set<String> ids) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                // Jars under libs/ are unpacked into the same classes folder as classes.jar.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { unpackJar(in, classes); }
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    if (name.startsWith("res/") && name.endsWith(".xml")) {
                        String xml = rewrite(new String(data, StandardCharsets.UTF_8));
                        // Matches @id/name and @+id/name, but not where @ follows a letter, digit,
                        // underscore or colon; android:id="@+id/title" adds title.
                        Matcher m = Pattern.compile("(?<![\\w:])@\\+?id/([A-Za-z0-9_.]+)").matcher(xml);
                        while (m.find()) ids.add(m.group(1));
                        data = xml.getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(dest, data);
                }
            }
        }
    }

    // forms of aapt2 that aapt v1 does not take
    static String rewrite(String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // The format attribute is stripped only from attr tags whose name is in the android
        // namespace, e.g. <attr name="android:textColor" format="color"/> keeps just its name.
        Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        m.appendTail(sb);
        return sb.toString();
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        // Not closed here: closing it would close the caller's stream, which the caller's try
        // block closes.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // module-info.class and META-INF/versions are dropped so jars of different modules
            // merge into one plain class folder.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
                    || n.endsWith("module-info.class")) continue;
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            // REPLACE_EXISTING lets a class found in two jars end up as the last one unpacked, by
            // sorted AAR order.
            Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // a library's R the way Android's Gradle plugin writes it: its own names, the app's values, not final
    static void writeLibraryR(String pkg, List<Path> rTxts, Map<String, String> values, Path rOut) throws IOException {
        // Both levels are TreeMaps, so types and fields come out sorted, and a name found in two
        // R.txt files of one package appears once.
        Map<String, Map<String, String>> types = new TreeMap<>();
        for (Path rTxt : rTxts) {
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String value = values.get(parts[1] + " " + parts[2]);
                // Names aapt did not place in the app's table are dropped rather than given the
                // library's own numbers.
                if (value == null) continue;
                types.computeIfAbsent(parts[1], k -> new TreeMap<>())
                        .put(parts[2], "public static " + parts[0] + " " + parts[2] + " = " + value + ";");
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String field : t.getValue().values()) sb.append("    ").append(field).append('\n');
            sb.append("  }\n");
        }
        Path file = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        // Only reached after the class text is built; a library sharing the app's package gets no
        // file.
        if (Files.exists(file)) return; // the app's own R
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.append("}\n"));
    }

    static List<Path> sorted(Path dir) throws IOException {
        // Sorted by path, so unpacking, overrides and ids follow the same order on every run.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes each file and subfolder before the folder that holds it; a
            // missing folder is left alone.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
