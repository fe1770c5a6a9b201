// The Android part of the Maven build, run as a single-file program in generate-sources:
// unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into target/classes),
// makes their res readable by Debian's aapt (v1), packages src/main/res with them into target/resources.ap_,
// writes R.java for the app's packages and for each library package, and the properties Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every method reads the static paths `base`, `target` and `appSrc`, which `main` sets before it
 * calls anything else. `frameworkAttrs` must be filled before any AAR is unpacked, because the res
 * fixes consult it.
 */
public class PrepareAndroid {
  /**
   * aapt links against this framework package through -I. `loadFrameworkAttrs` also dumps it to
   * learn which android: attributes exist.
   */
  static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
  static Path base, target, appSrc;
  /**
   * Holds bare attribute names such as "layout_width", without the "android:" prefix. `fixValues`
   * and `fixXml` keep an android: attribute only when its name is in this set.
   */
  static final Set<String> frameworkAttrs = new HashSet<>();

  public static void main(String[] args) throws Exception {
    // args[0] is the project directory and args[1] is the directory that receives the generated
    // R.java files.
    base = Paths.get(args[0]).toAbsolutePath();
    appSrc = Paths.get(args[1]).toAbsolutePath();
    target = base.resolve("target");
    Path classes = target.resolve("classes");
    Files.createDirectories(classes);
    // The generated-source directory is emptied first, so an R.java for a package that is no
    // longer found does not survive into the build.
    deleteTree(appSrc);
    Files.createDirectories(appSrc);
    // This has to run before the unpack loop, because `fixRes` filters attributes against the set
    // it fills.
    loadFrameworkAttrs();

    List<Lib> libs = new ArrayList<>();
    try (Stream<Path> aars = Files.list(target.resolve("aars"))) {
      // Sorting keeps the library order, and with it the order of the -S arguments, the same on
      // every run.
      for (Path aar : aars.sorted().collect(Collectors.toList())) {
        libs.add(unpack(aar, classes));
      }
    }

    // --output-text-symbols makes aapt write target/R.txt, which the R classes below are built
    // from. -F writes the packaged resources that the test properties point at.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
        "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", FRAMEWORK_RES, "-F", target.resolve("resources.ap_").toString(),
        "-J", target.resolve("aapt-java").toString(), "--output-text-symbols", target.toString()));
    // aapt writes into the -J directory, so it is created beforehand.
    Files.createDirectories(target.resolve("aapt-java"));
    Path appRes = base.resolve("src/main/res");
    if (Files.isDirectory(appRes)) {
      // The app's res goes before every library's res. aapt gives the leftmost -S directory
      // precedence, so the app's resources win over same-named library ones.
      cmd.addAll(List.of("-S", appRes.toString()));
    }
    for (Lib lib : libs) {
      if (lib.res != null) {
        cmd.addAll(List.of("-S", lib.res.toString()));
      }
    }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) {
      cmd.addAll(List.of("-A", assets.toString()));
    }
    // inheritIO passes aapt's messages into the build log. Any nonzero exit stops the build before
    // any R.java is written.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }

    // The merged table holds the final id of every resource, from the app and from all the
    // libraries together.
    Symbols merged = Symbols.read(target.resolve("R.txt"));
    for (String pkg : appPackages()) {
      // App packages get the full merged table, with final fields.
      writeR(pkg, merged, true);
    }
    // `done` starts with the app packages, so a library whose package equals an app package, or
    // that shares a package with an earlier AAR, gets no second R.java; the first one written
    // wins.
    Set<String> done = new HashSet<>(appPackages());
    for (Lib lib : libs) {
      // A library with no R.txt, or an empty one, gets no R class at all.
      if (lib.rTxt != null && done.add(lib.pkg)) {
        // Library R classes list only the library's own names, with ids from the merged table, and
        // their fields are not final.
        writeR(lib.pkg, libraryView(Symbols.read(lib.rTxt), merged), false);
      }
    }

    // The file goes into target/classes, so it is on the test classpath. Its three keys give the
    // manifest path, the packaged resources and the package for R.
    Path config = classes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + manifestPackage(base.resolve("src/main/AndroidManifest.xml")) + "\n");
  }

  /** The manifest's package, each package of a committed R part, and each app package whose R is imported. */
  static Set<String> appPackages() throws IOException {
    // A TreeSet collapses duplicate packages and keeps them sorted, so the R classes are written
    // in a stable order.
    Set<String> pkgs = new TreeSet<>();
    pkgs.add(manifestPackage(base.resolve("src/main/AndroidManifest.xml")));
    // Matches "R.java" and numbered parts such as "R.2.java", but not "Rx.java".
    Pattern rPart = Pattern.compile("R(\\.\\d+)?\\.java");
    Pattern pkgLine = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
    // Only R imports whose package starts with the prefix written in this pattern are collected.
    Pattern rImport = Pattern.compile("^import\\s+(com\\.taldavo[\\w.]*)\\.R\\b", Pattern.MULTILINE);
    // `Files.walk` throws if src/main/java does not exist.
    try (Stream<Path> files = Files.walk(base.resolve("src/main/java"))) {
      for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String text = Files.readString(f);
        if (rPart.matcher(f.getFileName().toString()).matches()) {
          Matcher m = pkgLine.matcher(text);
          if (m.find()) {
            pkgs.add(m.group(1));
          }
        }
        // A package named in an R import is added even when no R part file declares it.
        Matcher m = rImport.matcher(text);
        while (m.find()) {
          pkgs.add(m.group(1));
        }
      }
    }
    return pkgs;
  }

  static String manifestPackage(Path manifest) throws IOException {
    // This is a plain regex over the text, so it takes the first package="..." anywhere in the
    // file.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    // Returns null when the manifest has no package attribute.
    return m.find() ? m.group(1) : null;
  }

  static void loadFrameworkAttrs() throws Exception {
    // Merging stderr into stdout means one reader drains everything aapt prints. Matching lines
    // look like "spec resource 0x... android:attr/NAME", and NAME is collected.
    Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK_RES).redirectErrorStream(true).start();
    Pattern attr = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = attr.matcher(line);
        if (m.find()) {
          frameworkAttrs.add(m.group(1));
        }
      }
    }
    // The exit code is not checked. If the dump prints no spec lines, the set stays empty and
    // every android: attribute is stripped later.
    p.waitFor();
  }

  /**
   * `res` is null when the AAR has no res folder, and `rTxt` is null when R.txt is missing or
   * empty. `pkg` is null when the AAR manifest has no package attribute.
   */
  static class Lib {
    String pkg;
    Path res;
    Path rTxt;
  }

  /** Unzips one AAR to target/aar/NAME, its jars into classes, and a fixed copy of its res. */
  static Lib unpack(Path aar, Path classes) throws IOException {
    // "foo-1.0.aar" becomes "foo-1.0".
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = target.resolve("aar").resolve(name);
    Lib lib = new Lib();
    // An existing directory counts as a finished earlier unpack, so its jars are not copied into
    // classes again and its res is not fixed again.
    if (!Files.isDirectory(dir)) {
      // Work happens in a .tmp directory that is renamed into place only at the end. An
      // interrupted run therefore leaves only .tmp, which the next run deletes and redoes.
      Path tmp = target.resolve("aar").resolve(name + ".tmp");
      deleteTree(tmp);
      unzip(aar, tmp);
      for (Path jar : jarsOf(tmp)) {
        unzipClasses(jar, classes);
      }
      if (Files.isDirectory(tmp.resolve("res"))) {
        fixRes(tmp.resolve("res"), tmp.resolve("res-fixed"));
      }
      Files.move(tmp, dir);
    }
    lib.pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
    if (Files.isDirectory(dir.resolve("res-fixed"))) {
      lib.res = dir.resolve("res-fixed");
    }
    Path rTxt = dir.resolve("R.txt");
    // An empty R.txt is treated the same as a missing one.
    if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
      lib.rTxt = rTxt;
    }
    return lib;
  }

  static List<Path> jarsOf(Path dir) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) {
      jars.add(dir.resolve("classes.jar"));
    }
    if (Files.isDirectory(dir.resolve("libs"))) {
      try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
        s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
      }
    }
    return jars;
  }

  static void unzip(Path zip, Path to) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // Normalizing the path and checking its prefix skips entries such as "../x", whose path
        // would land outside `to`.
        Path out = to.resolve(e.getName()).normalize();
        if (!out.startsWith(to)) {
          continue;
        }
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          // `Files.copy` from a ZipInputStream reads only the current entry's bytes.
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void unzipClasses(Path jar, Path to) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // `&&` binds tighter than `||`. The skipped entries are directories, META-INF entries
        // outside META-INF/services, so service registrations are kept, and module-info classes.
        if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")
            || n.endsWith("module-info.class")) {
          continue;
        }
        Path out = to.resolve(n).normalize();
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---- res fixes for aapt v1 (framework-res of API 29) ----

  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

  /**
   * Works in two passes. The first gathers every macro from the values folders, so a macro defined
   * in one file can be used in any other. The second copies each file and rewrites the XML ones.
   */
  static void fixRes(Path res, Path out) throws IOException {
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>");
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path f : files) {
      if (f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")) {
        Matcher m = macro.matcher(Files.readString(f));
        while (m.find()) {
          // If a macro name is defined twice, the definition read last wins.
          macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    for (Path f : files) {
      String folder = f.getParent().getFileName().toString();
      Matcher v = VERSION_QUALIFIER.matcher(folder);
      // Folders qualified for API 30 and up are dropped. For example, "values-v31" is skipped,
      // while "layout-v21" and "drawable-anydpi-v26" are copied.
      if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
        continue;
      }
      Path dest = out.resolve(res.relativize(f));
      Files.createDirectories(dest.getParent());
      // Files that are not XML, such as images, are copied unchanged.
      if (!f.toString().endsWith(".xml")) {
        Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
        continue;
      }
      String text = Files.readString(f);
      // A macro reference is replaced only inside an attribute value (followed by a quote) or as
      // the whole element text (between > and <). For example, text="@macro/m" becomes
      // text="@string/x" when macro m holds @string/x.
      for (Map.Entry<String, String> e : macros.entrySet()) {
        text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
            .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
      }
      // Folders whose names start with "values" get `fixValues`, and every other XML file gets
      // `fixXml`.
      text = folder.startsWith("values") ? fixValues(text, macro) : fixXml(text);
      Files.writeString(dest, text);
    }
  }

  static String fixValues(String text, Pattern macro) {
    // The macro definitions themselves are removed, since their uses have already been
    // substituted.
    text = macro.matcher(text).replaceAll("");
    // <id name="a"/> and <id name="a"></id> both become <item type="id" name="a"/>.
    text = text.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>")
        .replaceAll("<id name=(\"[^\"]+\")\\s*>\\s*</id>", "<item type=\"id\" name=$1/>");
    // Dimensions aapt v1 refuses: fractions and plain numbers.
    text = text.replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>")
        .replaceAll("<dimen name=(\"[^\"]+\")>(-?[0-9.]+)</dimen>",
            "<item type=\"dimen\" format=\"float\" name=$1>$2</item>");
    // android: attributes that API 29 doesn't know: style items and styleable entries go.
    text = replaceAll(text, "<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>",
        m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
    // The pattern covers self-closing attrs and attrs with a body up to the first </attr>. A known
    // android: attr is reduced to a bare reference with no format, and an unknown one is removed.
    text = replaceAll(text, "<attr(?: format=\"[^\"]*\")? name=\"android:(\\w+)\"(?:\\s*/>|[^>]*/>|[^>]*>(?:(?!</attr>).)*?</attr>)",
        m -> frameworkAttrs.contains(m.group(1)) ? "<attr name=\"android:" + m.group(1) + "\"/>" : "");
    // A declare-styleable may list the same attr twice once formats are gone.
    return replaceAll(text, "(?s)<declare-styleable[^>]*>.*?</declare-styleable>", m -> {
      // A fresh set is made for each declare-styleable, so the same attr is allowed once per
      // styleable.
      Set<String> seen = new HashSet<>();
      // Only the first occurrence of each attr survives. Later copies are removed together with
      // their leading whitespace.
      return replaceAll(m.group(), "\\s*<attr name=\"([\\w:]+)\"\\s*/>",
          a -> seen.add(a.group(1)) ? a.group() : "");
    });
  }

  static String fixXml(String text) {
    // "@+id/" declares the id at the point where it is referenced, so a reference no longer needs
    // a definition elsewhere.
    text = text.replaceAll("\"@id/", "\"@+id/");
    // An android: attribute unknown to the framework is removed together with its leading
    // whitespace. For example, android:foo="x" goes unless "foo" is in `frameworkAttrs`.
    return replaceAll(text, "\\s+android:(\\w+)=\"[^\"]*\"",
        m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
  }

  static String replaceAll(String text, String regex, java.util.function.Function<Matcher, String> f) {
    // DOTALL is always on, so "." in every pattern also crosses line breaks.
    Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      // `quoteReplacement` makes any "$" or "\" in the returned text literal, rather than a group
      // reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---- R ----

  /** R.txt: "int TYPE NAME VALUE" and "int[] styleable NAME { ids }" lines, in file order. */
  static class Symbols {
    /**
     * `ints` maps type to name to value. `styleables` maps a styleable to its child lines in "attr
     * index" form, and `styleableIds` maps it to its array of ids. All three are sorted by key.
     */
    final Map<String, Map<String, String>> ints = new TreeMap<>();
    final Map<String, List<String>> styleables = new TreeMap<>();
    final Map<String, List<String>> styleableIds = new TreeMap<>();

    static Symbols read(Path file) throws IOException {
      Symbols s = new Symbols();
      String current = null;
      for (String line : Files.readAllLines(file)) {
        // The split is limited to four parts, so "{ 0x1, 0x2 }" stays whole in parts[3].
        String[] parts = line.trim().split("\\s+", 4);
        // Lines with fewer than four fields, such as blank ones, are skipped.
        if (parts.length < 4) {
          continue;
        }
        if (parts[0].equals("int[]")) {
          // `current` holds the last styleable array seen, and the child lines after it attach to
          // that array. This relies on R.txt listing each array before its children.
          current = parts[2];
          s.styleables.put(current, new ArrayList<>());
          String ids = parts[3].replaceAll("[{}]", "").trim();
          s.styleableIds.put(current, ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(
              Arrays.stream(ids.split(",")).map(String::trim).collect(Collectors.toList())));
        } else if (parts[1].equals("styleable")) {
          // With `current` = "Foo", the line "int styleable Foo_bar 2" is stored as "bar 2".
          s.styleables.get(current).add(parts[2].substring(current.length() + 1) + " " + parts[3]);
        } else {
          // Any type other than styleable, for example "int layout main 0x7f0b0001", lands in
          // ints["layout"]["main"].
          s.ints.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], parts[3]);
        }
      }
      return s;
    }
  }

  /** A library's own names with the merged table's ids; styleables rebuilt from their attrs' ids. */
  static Symbols libraryView(Symbols lib, Symbols merged) {
    // Each library name takes its value from the merged table, or "0" when the merged table lacks
    // it.
    Symbols s = new Symbols();
    for (Map.Entry<String, Map<String, String>> type : lib.ints.entrySet()) {
      Map<String, String> m = new TreeMap<>();
      Map<String, String> ids = merged.ints.getOrDefault(type.getKey(), Map.of());
      for (String name : type.getValue().keySet()) {
        m.put(name, ids.getOrDefault(name, "0"));
      }
      s.ints.put(type.getKey(), m);
    }
    Map<String, String> attrs = merged.ints.getOrDefault("attr", Map.of());
    for (Map.Entry<String, List<String>> st : lib.styleables.entrySet()) {
      List<String[]> entries = new ArrayList<>();
      for (String child : st.getValue()) {
        String[] nameIndex = child.split(" ");
        String attr = nameIndex[0];
        // Ids for android_ attrs come from the library's own R.txt, at the index that entry
        // records. All other attrs take their id from the merged attr table, or "0" if it is not
        // there.
        String id = attr.startsWith("android_")
            ? lib.styleableIds.get(st.getKey()).get(Integer.parseInt(nameIndex[1]))
            : attrs.getOrDefault(attr, "0");
        entries.add(new String[] {attr, id});
      }
      // `Long.decode` reads hex ids. The array is rebuilt in ascending id order, and each index is
      // reset to its attr's new slot. For example, a (0x7f040002) and b (0x7f040001) become "b 0",
      // "a 1" with ids [0x7f040001, 0x7f040002].
      entries.sort(Comparator.comparingLong(e -> Long.decode(e[1])));
      List<String> children = new ArrayList<>();
      List<String> ids = new ArrayList<>();
      for (int i = 0; i < entries.size(); i++) {
        children.add(entries.get(i)[0] + " " + i);
        ids.add(entries.get(i)[1]);
      }
      s.styleables.put(st.getKey(), children);
      s.styleableIds.put(st.getKey(), ids);
    }
    return s;
  }

  static void writeR(String pkg, Symbols s, boolean app) throws IOException {
    // Fields are "static final" when `app` is true and "static" otherwise.
    String mod = app ? "public static final " : "public static ";
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    // "styleable" becomes its own inner class whenever any styleable exists, even though it is not
    // a key of `ints`.
    Set<String> types = new TreeSet<>(s.ints.keySet());
    if (!s.styleables.isEmpty()) {
      types.add("styleable");
    }
    for (String type : types) {
      sb.append("  public static final class ").append(type).append(" {\n");
      for (Map.Entry<String, String> e : s.ints.getOrDefault(type, Map.of()).entrySet()) {
        sb.append("    ").append(mod).append("int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
      }
      if (type.equals("styleable")) {
        for (Map.Entry<String, List<String>> st : s.styleables.entrySet()) {
          // For example, styleable Foo with ids [0x1, 0x2] and child "bar 1" produces "int[] Foo =
          // { 0x1, 0x2 };" and then "int Foo_bar = 1;".
          sb.append("    ").append(mod).append("int[] ").append(st.getKey()).append(" = { ")
              .append(String.join(", ", s.styleableIds.get(st.getKey()))).append(" };\n");
          for (String child : st.getValue()) {
            String[] ni = child.split(" ");
            sb.append("    ").append(mod).append("int ").append(st.getKey()).append('_').append(ni[0])
                .append(" = ").append(ni[1]).append(";\n");
          }
        }
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    // Package "a.b" is written to appSrc/a/b/R.java.
    Path out = appSrc.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb);
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order lists children before their parents, so each directory is already empty when
      // it is deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
        Files.delete(p);
      }
    }
  }
}
