// Android build step for plain Maven; exec-maven-plugin runs it as `java tools/AarRes.java --key value ...`
// (Java 11+ runs a single source file directly; nothing to compile or install).
//  1. unpacks every AAR named in --aar-list (written by dependency:build-classpath, class path order):
//     classes.jar and libs/*.jar go straight into --classes (target/classes) so javac and surefire see
//     them (Maven puts no AAR on a class path); res/ and AndroidManifest.xml go to --aars/NN-name/;
//  2. rewrites what Debian's aapt (Android 10) can't read in AAR res: <macro> (material >= 1.8) is
//     inlined, <id name=".."/> becomes <item type="id">, a fraction <dimen> an <item format="fraction">,
//     format= goes from android: attrs in declare-styleables, and every @+id is declared up front;
//  3. runs aapt (v1) over the app res plus every AAR's res with --auto-add-overlay: the app's R.java,
//     R.txt and the resources .ap_; then an R class for each library package from its AAR's R.txt with
//     the app's ids (a slim --extra-packages);
//  0. with --relocate JAR=FROM:TO, copies JAR's classes into --classes with package FROM renamed TO
//     (a shade relocation done with ASM: the pen SDK uses Gson as com.lanritix.gson);
//  4. writes Robolectric's com/android/tools/test_config.properties (binary resources mode).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarRes {
  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  // aapt2-only syntax that aapt v1 rejects
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:[^\"]+\"[^>]*>)|(<attr\\b[^>]*?\\bname=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path aarRoot = Paths.get(o.get("aars"));
    Path classes = Paths.get(o.get("classes"));
    Path manifest = Paths.get(o.get("manifest"));
    Path appRes = Paths.get(o.get("res"));
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
    Path fw = Paths.get(o.get("framework"));
    Path gen = Paths.get(o.get("gen"));
    Path apk = Paths.get(o.get("apk"));
    String aapt = o.getOrDefault("aapt", "aapt");
    long t0 = System.currentTimeMillis();

    if (o.containsKey("relocate")) relocate(o.get("relocate"), classes);

    // 1. unpack AARs, in class path order (= declaration order in the pom: earlier wins resource clashes)
    List<Path> aars = new ArrayList<>();
    String list = read(Paths.get(o.get("aar-list"))).trim();
    int idx = 0;
    for (String s : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
      Path aarFile = Paths.get(s.trim());
      String name = aarFile.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = aarRoot.resolve(String.format("%02d-%s", idx++, name));
      aars.add(dir);
      // skip an AAR already unpacked into both places (stamp lives in target/classes: it goes when they go)
      Path stamp = classes.resolve("META-INF/aar-stamps/" + dir.getFileName());
      if (Files.isDirectory(dir) && Files.exists(stamp)
          && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aarFile)) >= 0) continue;
      deleteTree(dir);
      Files.createDirectories(dir);
      unpackAar(aarFile, dir, classes);
      Files.createDirectories(stamp.getParent());
      write(stamp, aarFile + "\n");
    }

    // 2. make the values readable for aapt v1: <id name=".."/> -> <item type="id" ..>, a fraction in a
    //    <dimen> -> <item type="dimen" format="fraction">, no format= on an android: attr in a
    //    declare-styleable; then macros: collect the definitions, drop them, inline the references
    Map<String, String> macros = new HashMap<>();
    List<Path> resDirs = new ArrayList<>();
    for (Path aar : aars) if (Files.isDirectory(aar.resolve("res"))) resDirs.add(aar.resolve("res"));
    for (Path res : resDirs) {
      for (Path f : xmlFiles(res, true)) {
        String x = read(f), y = x;
        y = ID_TAG.matcher(y).replaceAll("<item name=\"$1\" type=\"id\"/>");
        y = DIMEN_FRACTION.matcher(y).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        y = ANDROID_ATTR_FORMAT.matcher(y).replaceAll(mr -> Matcher.quoteReplacement(
            mr.group(1) != null ? mr.group(1) + mr.group(2) : mr.group(3)));
        if (y.contains("<macro")) {
          Matcher m = MACRO_DEF.matcher(y);
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
          y = MACRO_DEF.matcher(y).replaceAll("");
        }
        if (!y.equals(x)) write(f, y);
      }
    }
    if (!macros.isEmpty()) {
      for (int round = 0; round < 10; round++) {          // a macro may name another macro
        boolean changed = false;
        for (Map.Entry<String, String> e : macros.entrySet()) {
          String v = expand(e.getValue(), macros);
          if (!v.equals(e.getValue())) { e.setValue(v); changed = true; }
        }
        if (!changed) break;
      }
      int n = 0;
      for (Path res : resDirs) for (Path f : xmlFiles(res, false)) {
        String x = read(f);
        if (!x.contains("@macro/")) continue;
        write(f, expand(x, macros));
        n++;
      }
      System.out.println("[aar-res] inlined " + macros.size() + " macros in " + n + " files");
    }

    // aapt v1 rejects a forward reference (@id/x before @+id/x in the same file): declare every @+id up front
    TreeSet<String> ids = new TreeSet<>();
    List<Path> scan = new ArrayList<>(resDirs);
    if (Files.isDirectory(appRes)) scan.add(appRes);
    for (Path res : scan) for (Path f : xmlFiles(res, false)) {
      Matcher m = PLUS_ID.matcher(read(f));
      while (m.find()) ids.add(m.group(1));
    }
    Path idsRes = aarRoot.resolve("zz-ids/res");
    Files.createDirectories(idsRes.resolve("values"));
    write(idsRes.resolve("values/ids.xml"), ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n")
        .collect(Collectors.joining("", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n", "</resources>\n")));
    resDirs.add(idsRes);

    // 3. aapt: app res first (it wins), then the AARs' res. R.java for the app and R.txt with all symbols.
    String appPkg = pkg(manifest);
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    Path symbols = apk.resolveSibling("R.txt");
    Files.deleteIfExists(symbols);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", fw.toString(), "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", apk.getParent().toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (o.containsKey("aapt-args") && !o.get("aapt-args").isBlank())
      cmd.addAll(Arrays.asList(o.get("aapt-args").trim().split("\\s+")));
    Files.writeString(apk.resolveSibling("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + aapt + " (install it: apt-get install -y aapt)", e);
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(apk.resolveSibling("aapt-output.txt"), out);
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + apk.resolveSibling("aapt-command.txt"));
    }

    // library R classes (what aapt --extra-packages would give, but only with each AAR's own R.txt
    // symbols: --extra-packages copies the whole table into every package, 49 x 2.5 MB of source here)
    Map<String, String[]> all = new HashMap<>();           // "type name" -> {javaType, value}
    for (String line : Files.readAllLines(symbols)) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) all.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
    }
    int libs = 0, missing = 0;
    Set<String> done = new HashSet<>();
    for (Path aar : aars) {
      String lp = pkg(aar.resolve("AndroidManifest.xml"));
      Path rtxt = aar.resolve("R.txt");
      if (lp == null || lp.equals(appPkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0 || !done.add(lp)) continue;
      TreeMap<String, StringBuilder> byType = new TreeMap<>();
      for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        if (f.length < 3) continue;
        String[] v = all.get(f[1] + " " + f[2]);
        if (v == null) { missing++; continue; }   // a symbol of an older dependency version: drop it
        byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ").append(v[0])
            .append(' ').append(f[2]).append(" = ").append(v[0].equals("int[]") ? "new int[] " + v[1] : v[1]).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + lp + ";\n\npublic final class R {\n");
      byType.forEach((t, b) -> src.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
      src.append("}\n");
      Path dest = gen.resolve(lp.replace('.', '/')).resolve("R.java");
      Files.createDirectories(dest.getParent());
      write(dest, src.toString());
      libs++;
    }

    // 4. Robolectric's build-system properties: in binary resources mode (the default) the .ap_ is all it
    //    needs (manifest, resources.arsc, compiled res, assets); android_custom_package is informational
    if (o.containsKey("test-config")) {
      Path tc = Paths.get(o.get("test-config"));
      Files.createDirectories(tc.getParent());
      write(tc, "android_resource_apk=" + esc(apk) + "\nandroid_custom_package=" + appPkg + "\n");
    }
    System.out.println("[aar-res] " + aars.size() + " AARs, " + resDirs.size() + " res folders, "
        + libs + " library R classes (" + missing + " stale R.txt symbols dropped), "
        + (System.currentTimeMillis() - t0) + " ms");
  }

  static void relocate(String spec, Path classes) throws IOException {
    String[] jarAndNames = spec.split("=", 2), names = jarAndNames[1].split(":", 2);
    String from = names[0], to = names[1];
    org.objectweb.asm.commons.Remapper remapper = new org.objectweb.asm.commons.Remapper() {
      @Override public String map(String name) {
        return name.startsWith(from) ? to + name.substring(from.length()) : name;
      }
    };
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(Paths.get(jarAndNames[0]))))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !e.getName().startsWith(from) || !e.getName().endsWith(".class")) continue;
        org.objectweb.asm.ClassReader reader = new org.objectweb.asm.ClassReader(z.readAllBytes());
        org.objectweb.asm.ClassWriter writer = new org.objectweb.asm.ClassWriter(0);
        reader.accept(new org.objectweb.asm.commons.ClassRemapper(writer, remapper), 0);
        Path dest = classes.resolve(remapper.map(e.getName().replaceFirst("\\.class$", "")) + ".class");
        Files.createDirectories(dest.getParent());
        Files.write(dest, writer.toByteArray());
      }
    }
  }

  static void unpackAar(Path aar, Path dir, Path classes) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          unzip(new ZipInputStream(z), classes);   // nested jar, read in place (not closed)
        } else if (n.equals("AndroidManifest.xml") || n.startsWith("res/") || n.startsWith("assets/")
            || n.equals("R.txt")) {
          copy(z, dir, n);
        }
      }
    }
  }

  static void unzip(ZipInputStream z, Path dest) throws IOException {
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      copy(z, dest, n);
    }
  }

  static void copy(InputStream in, Path dest, String name) throws IOException {
    Path t = dest.resolve(name).normalize();
    if (!t.startsWith(dest)) return;
    Files.createDirectories(t.getParent());
    Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
  }

  static String expand(String s, Map<String, String> macros) {
    Matcher m = MACRO_REF.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static String esc(Path p) {
    return p.toAbsolutePath().toString().replace("\\", "\\\\").replace(":", "\\:").replace("=", "\\=");
  }

  static String pkg(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = PKG.matcher(read(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> xmlFiles(Path res, boolean valuesOnly) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(p -> p.toString().endsWith(".xml"))
          .filter(p -> !valuesOnly || p.getParent().getFileName().toString().startsWith("values"))
          .collect(Collectors.toList());
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
  static void write(Path p, String s) throws IOException { Files.writeString(p, s, StandardCharsets.UTF_8); }
}
