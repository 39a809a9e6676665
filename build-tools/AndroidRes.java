// Build helper (JDK only): prepares what the Android Gradle plugin would, for a Maven build.
//   unpack  AARS OUT CLASSES      merge each AAR's classes into CLASSES, copy its res to OUT/res/<aar>
//                                 (material's <macro> values inlined, for Debian's aapt2), list R packages
//   sources SRC LIST OUT          copy SRC to OUT, less the files LIST names (one path a line, # comments)
//   link    AAPT2 PLATFORM MANIFEST RES AAROUT ROUT APK TESTCFG
//                                 aapt2 compile + link: R.java for the app and the libraries, the resource
//                                 apk, and the test_config.properties Robolectric reads
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    public static void main(String[] a) throws Exception {
        // An empty argument array throws ArrayIndexOutOfBoundsException here, as does a missing
        // later argument when its index is read; an unknown command fails with
        // IllegalArgumentException carrying that command name.
        switch (a[0]) {
            case "unpack" -> unpack(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
            case "sources" -> sources(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
            case "link" -> link(a[1], Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), Path.of(a[5]), Path.of(a[6]), Path.of(a[7]), Path.of(a[8]));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    static void unpack(Path aars, Path out, Path classes) throws IOException {
        // packages.txt holds the R packages found and aars.txt the joined AAR file names of the
        // last unpack; both are written only at the end of a full run, so finding both means that
        // run completed.
        Path marker = out.resolve("packages.txt"), stamp = out.resolve("aars.txt");
        List<Path> list;
        // Sorting makes the joined names comparable across runs and fixes the order in which later
        // AARs overwrite earlier ones' same-named classes in CLASSES.
        try (Stream<Path> s = Files.list(aars)) { list = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        String names = list.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        // Only the file names are compared, not contents or times, so an unchanged name list skips
        // all work.
        if (Files.exists(marker) && Files.exists(stamp) && Files.readString(stamp).equals(names)) return;
        Files.createDirectories(classes);
        if (Files.exists(out.resolve("res"))) {
            try (Stream<Path> s = Files.walk(out.resolve("res"))) {
                // Reverse order puts children before their parents, so Files.delete never meets a
                // non-empty directory; CLASSES is not cleared here and is only added to.
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        List<String> packages = new ArrayList<>();
        for (Path aar : list) {
            // For example foo.aar gives the name foo, so its res/values/values.xml lands at
            // OUT/res/foo/values/values.xml once the res/ prefix is cut off below.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            String pkg = null;
            boolean hasR = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and every jar under libs/ are read as nested zips straight from
                    // the AAR, without extracting them first.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                // Because && binds tighter than ||, this skips directories and
                                // every META-INF entry except .kotlin_module files.
                                if (c.isDirectory() || c.getName().startsWith("META-INF/") && !c.getName().endsWith(".kotlin_module")) continue;
                                Path t = classes.resolve(c.getName());
                                Files.createDirectories(t.getParent());
                                // Files.copy reads only up to the end of the current entry; the
                                // jar stream is left open so the loop can move to the next entry.
                                Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    } else if (n.startsWith("res/")) {
                        Path t = out.resolve("res").resolve(name).resolve(n.substring(4));
                        Files.createDirectories(t.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (n.equals("R.txt")) {
                        // A zero-length R.txt counts as no resources; getSize returns -1 when the
                        // size is unknown, which also counts as none.
                        hasR = e.getSize() > 0;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (pm.find()) pkg = pm.group(1);
                    }
                }
            }
            // A package is listed only for an AAR with both a non-empty R.txt and a package
            // attribute, and only once even if several AARs share it.
            if (hasR && pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        // Inlining runs after every AAR is copied, so a macro defined in one library can serve
        // references in another.
        inlineMacros(out.resolve("res"));
        Files.write(marker, packages);
        Files.writeString(stamp, names);
    }

    /** Debian's aapt2 predates <macro>: drop the definitions and put their values where they are used. */
    static void inlineMacros(Path res) throws IOException {
        // One map spans all files, so a name defined in several files keeps the value from the
        // last file the walk reads.
        Map<String, String> macros = new HashMap<>();
        // The leading \s* removes the indentation before each definition along with it; only
        // bodies without '<' match.
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) { xml = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
        for (Path p : xml) {
            String t = Files.readString(p);
            if (!t.contains("<macro")) continue;
            Matcher m = def.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(p, def.matcher(t).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path p : xml) {
            String t = Files.readString(p);
            if (!t.contains("@macro/")) continue;
            String prev;
            do {
                prev = t;
                // The loop repeats until nothing changes, so a macro whose value uses another
                // macro is resolved too; a reference to a name with no definition makes the lookup
                // return null and ends the run with an exception.
                t = ref.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            } while (!t.equals(prev));
            Files.writeString(p, t);
        }
    }

    static void sources(Path src, Path list, Path out) throws IOException {
        Set<String> skip = new HashSet<>();
        for (String l : Files.readAllLines(list)) {
            l = l.strip();
            // Blank lines and lines starting with # are ignored; other lines are compared after
            // strip against the relative paths below.
            if (!l.isEmpty() && !l.startsWith("#")) skip.add(l);
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                // Backslashes become '/' so list entries written with forward slashes also match
                // on Windows.
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (skip.contains(rel)) continue;
                Path t = out.resolve(rel);
                Files.createDirectories(t.getParent());
                // Files.copy without REPLACE_EXISTING works because OUT was emptied above.
                Files.copy(p, t);
            }
        }
    }

    static void link(String aapt2, Path platform, Path manifest, Path res, Path aarOut, Path rOut, Path apk, Path testCfg)
            throws IOException, InterruptedException {
        Path compiled = apk.getParent().resolve("aapt2-compiled");
        Files.createDirectories(compiled);
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-I", platform.toString(), "--manifest", manifest.toString(),
                "-o", apk.toString(), "--java", rOut.toString(), "--auto-add-overlay", "--no-version-vectors",
                "--extra-packages", String.join(":", Files.readAllLines(aarOut.resolve("packages.txt")))));
        List<Path> libs;
        try (Stream<Path> s = Files.list(aarOut.resolve("res"))) { libs = s.sorted().toList(); }
        for (Path lib : libs) {
            Path zip = compiled.resolve(lib.getFileName() + ".zip");
            // A library's compiled zip is kept beside the APK and reused while it exists, whereas
            // the app's own resources are recompiled on every run.
            if (!Files.exists(zip)) run(aapt2, "compile", "--dir", lib.toString(), "-o", zip.toString());
            link.add("-R");
            link.add(zip.toString());
        }
        Path app = compiled.resolve("app-res.zip");
        Files.deleteIfExists(app);
        run(aapt2, "compile", "--dir", res.toString(), "-o", app.toString());
        link.add("-R");
        link.add(app.toString());
        Files.createDirectories(rOut);
        // The app's -R comes last and aapt2 lets the last conflicting resource win, so app
        // resources override library ones; --auto-add-overlay admits resources that appear only in
        // an overlay.
        run(link.toArray(String[]::new));
        Files.createDirectories(testCfg.getParent());
        // Absolute paths keep the properties valid whatever working directory the test run uses.
        Files.writeString(testCfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n");
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout, so draining one stream fully before waitFor cannot block
        // on a full second pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String l : outText.split("\n")) if (!l.isBlank() && !l.contains("Unknown chunk type")) System.out.println(l);
        // The message names only the tool and subcommand; the full output was already printed
        // above.
        if (rc != 0) throw new IOException(String.join(" ", cmd[0], cmd[1]) + " failed (" + rc + ")");
    }
}
