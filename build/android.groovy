// The Android build steps Maven lacks, run in generate-sources:
// 1. each resolved AAR is unpacked and stands on the class path as its classes.jar;
// 2. Debian's aapt2 compiles the AARs' and the app's resources and links them, with the ids the
//    hand-written R classes give, into target/resources.apk (manifest and assets included);
// 3. R classes are written for the AAR packages and for the app packages without one;
// 4. Robolectric is pointed at the APK.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def aarDir = new File(target, 'aars')
def resDir = new File(target, 'res-compiled')
[aarDir, resDir].each { it.mkdirs() }

def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("${cmd[0..1].join(' ')} failed:\n$out")
}
def compileRes = { File res, File zip ->
    if (!zip.exists()) run(['aapt2', 'compile', '--dir', res.path, '-o', zip.path])
    zip
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def libraries = []
project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        dir.mkdirs()
        run(['unzip', '-qo', a.file.path, '-d', dir.path])
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) run(['jar', 'cf', classes.path, '-C', dir.path, 'AndroidManifest.xml'])
    a.file = classes
    a.artifactHandler = jarHandler
    libraries << dir
}

// 2. Resources
def stableIds = new File(target, 'stable-ids.txt')
def manifestPackage = (new File(base, 'src/main/AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
stableIds.withWriter { w ->
    base.eachFileRecurse { f ->
        if (f.name != 'R.java' || !f.path.contains('src/main/java')) return
        def type = null
        f.eachLine { line ->
            def m = line =~ /class (\w+) \{/
            if (m) type = m[0][1]
            m = line =~ /public static int (\w+) = (\d+);/
            if (m) w.println("$manifestPackage:$type/${m[0][1]} = 0x${Integer.toHexString(m[0][2] as int)}")
        }
    }
}
// android:lStar (API 31) is missing from the API-29 framework-res; a package named android
// declares it at its id in android-all, for linking only.
def lStar = new File(target, 'lstar')
if (!lStar.exists()) {
    new File(lStar, 'res/values').mkdirs()
    new File(lStar, 'AndroidManifest.xml').text = '<manifest package="android"/>'
    new File(lStar, 'res/values/attrs.xml').text =
        '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>'
    compileRes(new File(lStar, 'res'), new File(lStar, 'res.zip'))
    run(['aapt2', 'link', '--manifest', "$lStar/AndroidManifest.xml", '-o', "$lStar/lstar.apk", "$lStar/res.zip"])
}
def zips = libraries.findAll { new File(it, 'res').list()?.length }.collect {
    compileRes(new File(it, 'res'), new File(resDir, "${it.name}.zip"))
}
def appZip = new File(resDir, 'app.zip')
appZip.delete()
zips << compileRes(new File(base, 'src/main/res'), appZip)
def symbols = new File(target, 'R.txt')
def link = ['aapt2', 'link', '-I', '/usr/share/android-framework-res/framework-res.apk', '-I', "$lStar/lstar.apk",
            '--manifest', "$base/src/main/AndroidManifest.xml", '--auto-add-overlay', '--no-version-vectors',
            '--stable-ids', stableIds.path, '--output-text-symbols', symbols.path,
            '-o', "$target/resources.apk"]
// The tests' assets (src/test/assets) join the app's: the APK serves Robolectric alone.
['main', 'test'].each { if (new File(base, "src/$it/assets").exists()) link += ['-A', "$base/src/$it/assets"] }
zips.each { link += ['-R', it.path] }
run(link)

// 3. R classes: the AARs' own symbols, and the whole table for the app packages without an R
def table = [:]
symbols.eachLine { line ->
    def m = line =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/
    if (m) table["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def packages = [:].withDefault { new LinkedHashSet() }
libraries.each { dir ->
    def r = new File(dir, 'R.txt')
    if (!r.exists()) return
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    r.eachLine { line ->
        def m = line =~ /^(int\[\]|int) (\w+) (\w+) /
        if (m) packages[pkg] << "${m[0][2]} ${m[0][3]}"
    }
}
['com.zoyi.channel.plugin.android', 'jp.valnerio'].each { packages[it].addAll(table.keySet()) }
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
packages.each { pkg, keys ->
    def types = [:].withDefault { [] }
    keys.findAll { table[it] }.each { key ->
        def (type, name) = key.split(' ')
        def (kind, value) = table[key]
        types[type] << "        public static $kind $name = ${kind == 'int' ? value : value.replace('{ ', '{').replace(' }', '}')};"
    }
    def file = new File(rDir, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = "package $pkg;\n\npublic final class R {\n" + types.collect { type, fields ->
        "    public static final class $type {\n${fields.join('\n')}\n    }\n"
    }.join() + "}\n"
}

// 4. Robolectric's configuration
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=$target/resources.apk\n"
