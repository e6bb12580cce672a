#!/usr/bin/env python3
"""The project's Android build steps, run by Maven (see pom.xml):

  android.py build         (generate-sources) unpack the AARs onto the class path, rewrite their
                           res for Debian's aapt (aapt1), run aapt, write target/android/resources.ap_,
                           the merged assets and every R class, and com.lorlevex.BuildConfig
  android.py tls PASSWORD  (generate-test-resources) make the stand-in server's test CA, key and
                           trust store under target/stub-tls/ for the hosts in stubs/server/hosts

Each step keeps a stamp and is skipped on a re-run when its inputs are unchanged.
"""
import hashlib, io, os, re, shutil, subprocess, sys, time, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
ANDROID = os.path.join(TARGET, 'android')
CLASSES = os.path.join(TARGET, 'classes')
TEST_CLASSES = os.path.join(TARGET, 'test-classes')
GEN = os.path.join(TARGET, 'generated-sources', 'android')
AAR_DIR = os.path.join(ANDROID, 'aar')          # each AAR unzipped (res, R.txt, manifest, assets)
RES_DIR = os.path.join(ANDROID, 'res')          # res rewritten for aapt1
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
APP_ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
R_COMMITTED = os.path.join(BASE, 'src', 'main', 'r-committed')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.lorlevex'
SCRIPT_ID = hashlib.sha1(open(os.path.abspath(__file__), 'rb').read()).hexdigest()

BUILD_CONFIG = {  # com.lorlevex.BuildConfig: (java type, value)
    'DEBUG': ('boolean', 'true'),
    'APPLICATION_ID': ('String', '"com.lorlevex.fr"'),
    'BUILD_TYPE': ('String', '"debug"'),
    'VERSION_CODE': ('int', '1'),
    'VERSION_NAME': ('String', '"1.0"'),
    'ALLOW_ADS_FLAG': ('boolean', 'true'),
    # one value per text-size step 0-3 (SharedPrefs.TEXT_SIZE_*_INDEX): sp for text, dp for the avatar
    'TEXT_CONTENT_SIZE': ('int[]', '{16, 18, 20, 22}'),
    'TEXT_TITLE_SIZE': ('int[]', '{22, 24, 26, 28}'),
    'TEXT_CAPTION_SIZE': ('int[]', '{12, 13, 14, 16}'),
    'TEXT_AUTHOR_SIZE': ('int[]', '{13, 14, 15, 17}'),
    'TEXT_TIME_SIZE': ('int[]', '{11, 12, 13, 15}'),
    'AVATAR_SIZE': ('int[]', '{24, 28, 32, 36}'),
    # site paths that are static pages, not categories (UrlFilter)
    'STATIC_PAGE': ('String[]', '{"/faq", "/newsletter", "/mentions-legales", "/politique-de-confidentialite"}'),
}


def log(msg):
    print('[android.py] ' + msg, flush=True)


def read(path, mode='r'):
    with open(path, mode) as f:
        return f.read()


def write_if_changed(path, text):
    if os.path.exists(path) and read(path) == text:
        return False
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(text)
    return True


def stamp_ok(name, sig):
    p = os.path.join(ANDROID, name + '.stamp')
    return os.path.exists(p) and read(p) == sig


def stamp_set(name, sig):
    with open(os.path.join(ANDROID, name + '.stamp'), 'w') as f:
        f.write(sig)


def tree_sig(root):
    """A signature of the files under root (path, size, mtime)."""
    h = hashlib.sha1()
    if os.path.isdir(root):
        for d, dirs, files in sorted(os.walk(root)):
            dirs.sort()
            for fn in sorted(files):
                p = os.path.join(d, fn)
                st = os.stat(p)
                h.update(f'{os.path.relpath(p, root)}|{st.st_size}|{st.st_mtime_ns}\n'.encode())
    return h.hexdigest()


def classpath(name):
    p = os.path.join(ANDROID, name + '.classpath')
    if not os.path.exists(p):
        sys.exit(f'[android.py] {p} is missing: run through Maven (mvn -B compile)')
    return [x for x in read(p).strip().split(os.pathsep) if x]


def aar_key(path):
    # ~/.m2/repository/<group path>/<artifact>/<version>/<artifact>-<version>.aar -> artifact-version
    return os.path.splitext(os.path.basename(path))[0]


# ---------------------------------------------------------------- AARs onto the class path

def extract_jar(data, dest, listed):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for info in z.infolist():
            if info.is_dir():
                continue
            out = os.path.join(dest, info.filename)
            listed.add(out)
            content = z.read(info)
            if info.filename.startswith('META-INF/services/') and os.path.exists(out):
                old = read(out, 'rb')
                if content in old:
                    continue
                content = old.rstrip(b'\n') + b'\n' + content
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(content)


def unpack_aars(main_aars, test_aars):
    sig = SCRIPT_ID + '\n' + '\n'.join(f'{p}|{os.path.getsize(p)}' for p in main_aars) + \
        '\n--\n' + '\n'.join(f'{p}|{os.path.getsize(p)}' for p in test_aars)
    if stamp_ok("aars", sig) and os.path.isdir(AAR_DIR) and os.path.exists(os.path.join(ANDROID, "aar-classes.txt")) and os.path.isdir(CLASSES):
        return False
    log(f'unpacking {len(main_aars)} AARs (+{len(test_aars)} test-only)')
    for d in (CLASSES, TEST_CLASSES, AAR_DIR, RES_DIR):
        shutil.rmtree(d, ignore_errors=True)
    listed = set()
    for aars, dest in ((main_aars, CLASSES), (test_aars, TEST_CLASSES)):
        os.makedirs(dest, exist_ok=True)
        for aar in aars:
            out = os.path.join(AAR_DIR, aar_key(aar))
            with zipfile.ZipFile(aar) as z:
                for info in z.infolist():
                    n = info.filename
                    if info.is_dir():
                        continue
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        extract_jar(z.read(info), dest, listed)
                    elif n.startswith(('res/', 'assets/')) or n in ('R.txt', 'AndroidManifest.xml'):
                        z.extract(info, out)
    with open(os.path.join(ANDROID, 'aar-classes.txt'), 'w') as f:
        f.write(''.join(os.path.relpath(p, TARGET) + '\n' for p in sorted(listed)))
    stamp_set('aars', sig)
    return True


def drop_compiled_classes():
    """Removes the classes compiled from the project's sources (the AARs' stay): a source file moved
    out of the build must not leave its class behind for the next compile to find."""
    keep = set(read(os.path.join(ANDROID, 'aar-classes.txt')).splitlines())
    for root in (CLASSES, TEST_CLASSES):
        for d, _, fs in os.walk(root):
            for fn in fs:
                if fn.endswith('.class'):
                    p = os.path.join(d, fn)
                    if os.path.relpath(p, TARGET) not in keep:
                        os.remove(p)


# ---------------------------------------------------------------- res rewrites for aapt1

MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
MACRO_USE = re.compile(r'@macro/([A-Za-z0-9_.]+)')
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"')
ANDROID_ATTR_FORMAT2 = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+")')
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>')
PLAIN_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+)\s*</dimen>')
RES_AUTO = re.compile(r'xmlns:([A-Za-z0-9_]+)="http://schemas.android.com/apk/res-auto"')
QUALIFIER_API = re.compile(r'-v(\d+)(?:-|$)')
SHIM_VALUES = ('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
               '    <!-- android:lStar is API 31; aapt here knows API 29: a local attr stands in for it. -->\n'
               '    <attr name="android_lStar" format="float"/>\n</resources>\n')


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for d in os.listdir(res):
            if d.startswith('values') and os.path.isdir(os.path.join(res, d)):
                for fn in os.listdir(os.path.join(res, d)):
                    if fn.endswith('.xml'):
                        for name, value in MACRO_DEF.findall(read(os.path.join(res, d, fn), 'rb').decode('utf-8', 'replace')):
                            macros.setdefault(name, value.strip())
    return macros


def expand_macros(text, macros):
    for _ in range(10):
        new = MACRO_USE.sub(lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text


def rewrite_xml(text, is_values, macros):
    if '<macro' in text:
        text = MACRO_DEF.sub('', text)
    if '@macro/' in text:
        text = expand_macros(text, macros)
    if is_values:
        text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
        text = ANDROID_ATTR_FORMAT.sub(r'\1', text)
        text = ANDROID_ATTR_FORMAT2.sub(r'\1\2', text)
        text = PERCENT_DIMEN.sub(r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
        text = PLAIN_DIMEN.sub(r'<item type="dimen" name="\1" format="float">\2</item>', text)
        text = text.replace('name="android:lStar"', 'name="android_lStar"')
    else:
        text = text.replace('"@id/', '"@+id/')
        if 'android:lStar' in text:
            m = RES_AUTO.search(text)
            prefix = m.group(1) if m else 'app'
            if not m:
                text = re.sub(r'(<(?!\?|!)[A-Za-z][^\s>/]*)',
                              r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
            text = text.replace('android:lStar=', prefix + ':android_lStar=')
    return text


def rewrite_res(src, dest, macros):
    """Copy src (a res folder) to dest with the aapt1 rewrites; drop folders qualified -v30 and up."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest, exist_ok=True)
    if not os.path.isdir(src):
        return
    for d in sorted(os.listdir(src)):
        sd = os.path.join(src, d)
        if not os.path.isdir(sd):
            continue
        m = QUALIFIER_API.search(d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for fn in os.listdir(sd):
            sp, dp = os.path.join(sd, fn), os.path.join(dest, d, fn)
            if fn.endswith('.xml'):
                text = read(sp, 'rb').decode('utf-8')
                with open(dp, 'w', encoding='utf-8') as f:
                    f.write(rewrite_xml(text, d.startswith('values'), macros))
            else:
                shutil.copyfile(sp, dp)


def aar_package(dirpath):
    m = os.path.join(dirpath, 'AndroidManifest.xml')
    if not os.path.exists(m):
        return None
    found = re.search(r'\bpackage\s*=\s*"([^"]+)"', read(m, 'rb').decode('utf-8', 'replace'))
    return found.group(1) if found else None


# ---------------------------------------------------------------- R classes

def parse_r_txt(path):
    """R.txt -> {type: {name: value}} (styleable arrays as lists under type 'styleable[]')."""
    table = {}
    if not os.path.exists(path):
        return table
    for line in read(path).splitlines():
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        if kind == 'int[]':
            vals = [v.strip() for v in value.strip().strip('{}').split(',') if v.strip()]
            table.setdefault('styleable[]', {})[name] = vals
        else:
            table.setdefault(typ, {})[name] = value.strip()
    return table


def parse_committed(path):
    """A committed R.java read as a name list: {type: set(names)}; int[] names under 'styleable[]'."""
    names, cur = {}, None
    for line in read(path).splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cur = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int(\[\])? (\w+)\s*=', line)
        if m and cur:
            names.setdefault('styleable[]' if m.group(1) else cur, set()).add(m.group(2))
    return names


def r_java(package, names, table, undefined):
    """The R class of package for names {type: iterable}, ids from table."""
    out = [f'/* Generated by build/android.py from aapt\'s R.txt: do not edit. */\npackage {package};\n\n'
           'public final class R {\n    private R() {}\n']
    types = sorted(t for t in names if t != 'styleable[]')
    if 'styleable[]' in names and 'styleable' not in types:
        types.append('styleable')
    for typ in types:
        out.append(f'\n    public static final class {typ} {{\n        private {typ}() {{}}\n')
        for name in sorted(names.get(typ, ())):
            value = table.get(typ, {}).get(name)
            if value is None:
                undefined.append(f'{package}.R.{typ}.{name}')
                value = '0'
            out.append(f'        public static final int {name} = {value};\n')
        if typ == 'styleable':
            for name in sorted(names.get('styleable[]', ())):
                vals = table.get('styleable[]', {}).get(name)
                if vals is None:
                    undefined.append(f'{package}.R.styleable.{name}[]')
                    vals = []
                out.append(f'        public static final int[] {name} = {{ {", ".join(vals)} }};\n')
        out.append('    }\n')
    out.append('}\n')
    return ''.join(out)


def generate_r(table, aar_dirs):
    undefined, files = [], {}
    per_package = {}
    for d in aar_dirs:
        pkg = aar_package(d)
        if not pkg:
            continue
        sub = parse_r_txt(os.path.join(d, 'R.txt'))
        if not sub:
            continue
        acc = per_package.setdefault(pkg, {})
        for typ, entries in sub.items():
            acc.setdefault(typ, set()).update(entries)
    whole = {typ: set(entries) for typ, entries in table.items()}
    committed = {}
    if os.path.isdir(R_COMMITTED):
        for d, _, fs in os.walk(R_COMMITTED):
            for fn in fs:
                if fn == 'R.java':
                    pkg = os.path.relpath(d, R_COMMITTED).replace(os.sep, '.')
                    committed[pkg] = parse_committed(os.path.join(d, fn))
    committed.setdefault(APP_PACKAGE, {})
    for pkg, extra in committed.items():
        acc = per_package.setdefault(pkg, {})
        for typ, entries in list(whole.items()) + list(extra.items()):
            acc.setdefault(typ, set()).update(entries)
    for pkg, names in per_package.items():
        files[os.path.join(GEN, *pkg.split('.'), 'R.java')] = r_java(pkg, names, table, undefined)
    return files, undefined


# ---------------------------------------------------------------- build

def build_config():
    path = os.path.join(GEN, *APP_PACKAGE.split('.'), 'BuildConfig.java')
    body = ''.join(f'    public static final {t} {n} = {v};\n' for n, (t, v) in BUILD_CONFIG.items())
    old = read(path) if os.path.exists(path) else ''
    m = re.search(r'BUILD_TIME = new java.util.Date\((\d+)L\)', old)
    when = m.group(1) if m else str(int(time.time() * 1000))
    text = ('/* Generated by build/android.py: do not edit. */\npackage com.lorlevex;\n\n'
            'public final class BuildConfig {\n    private BuildConfig() {}\n\n' + body +
            f'    public static final java.util.Date BUILD_TIME = new java.util.Date({when}L);\n}}\n')
    write_if_changed(path, text)
    return path


def merge_assets(aar_dirs):
    dest = os.path.join(ANDROID, 'assets')
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest, exist_ok=True)
    for src in [APP_ASSETS] + [os.path.join(d, 'assets') for d in aar_dirs]:
        if not os.path.isdir(src):
            continue
        for d, _, fs in os.walk(src):
            for fn in fs:
                out = os.path.join(dest, os.path.relpath(os.path.join(d, fn), src))
                if not os.path.exists(out):          # the first one wins
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    shutil.copyfile(os.path.join(d, fn), out)


def build():
    os.makedirs(ANDROID, exist_ok=True)
    main_cp, test_cp = classpath('main'), classpath('test')
    main_aars = [p for p in main_cp if p.endswith('.aar')]
    test_aars = [p for p in test_cp if p.endswith('.aar') and p not in main_aars]
    changed = unpack_aars(main_aars, test_aars)
    drop_compiled_classes()
    aar_dirs = [os.path.join(AAR_DIR, aar_key(p)) for p in main_aars]
    res_aars = [d for d in aar_dirs if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res'))]

    manifest = MANIFEST
    if not os.path.exists(manifest):
        manifest = os.path.join(ANDROID, 'AndroidManifest.xml')
        write_if_changed(manifest, '<?xml version="1.0" encoding="utf-8"?>\n'
                         '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.lorlevex">\n'
                         '    <application/>\n</manifest>\n')
    sig = '\n'.join([SCRIPT_ID, tree_sig(APP_RES), tree_sig(APP_ASSETS), tree_sig(R_COMMITTED),
                     tree_sig(os.path.dirname(manifest)) if manifest != MANIFEST else '',
                     f'{os.path.getmtime(manifest)}', read(os.path.join(ANDROID, 'aars.stamp'))])
    outputs = [os.path.join(ANDROID, 'resources.ap_'), os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java')]
    if not changed and stamp_ok('res', sig) and all(os.path.exists(p) for p in outputs):
        build_config()
        log('resources up to date')
        return

    macros = collect_macros([os.path.join(d, 'res') for d in res_aars] + ([APP_RES] if os.path.isdir(APP_RES) else []))
    if changed or not all(os.path.isdir(os.path.join(RES_DIR, 'aar', os.path.basename(d))) for d in res_aars):
        log(f'rewriting the res of {len(res_aars)} AARs for aapt')
        for d in res_aars:
            rewrite_res(os.path.join(d, 'res'), os.path.join(RES_DIR, 'aar', os.path.basename(d)), macros)
    rewrite_res(APP_RES, os.path.join(RES_DIR, 'app'), macros)
    shim = os.path.join(RES_DIR, 'shim')
    write_if_changed(os.path.join(shim, 'values', 'values.xml'), SHIM_VALUES)

    symbols = os.path.join(ANDROID, 'symbols')
    aapt_r = os.path.join(ANDROID, 'aapt-r')
    for d in (symbols, aapt_r):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-S', os.path.join(RES_DIR, 'app'), '-S', shim]
    for d in res_aars:
        cmd += ['-S', os.path.join(RES_DIR, 'aar', os.path.basename(d))]
    merge_assets(aar_dirs)
    cmd += ['-A', os.path.join(ANDROID, 'assets')]
    cmd += ['-F', os.path.join(ANDROID, 'resources.ap_'), '-J', aapt_r, '--output-text-symbols', symbols]
    log('aapt package (' + str(len(res_aars)) + ' AAR res folders)')
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('[android.py] aapt failed')
    table = parse_r_txt(os.path.join(symbols, 'R.txt'))

    files, undefined = generate_r(table, aar_dirs)
    for d, _, fs in os.walk(GEN):                    # drop R classes of packages that are gone
        for fn in fs:
            p = os.path.join(d, fn)
            if fn == 'R.java' and p not in files:
                os.remove(p)
    for p, text in files.items():
        write_if_changed(p, text)
    with open(os.path.join(ANDROID, 'undefined-resources.txt'), 'w') as f:
        f.write(''.join(u + '\n' for u in sorted(set(undefined))))
    build_config()
    stamp_set('res', sig)
    log(f'{len(files)} R classes; {len(set(undefined))} names without a resource '
        '(target/android/undefined-resources.txt)')


# ---------------------------------------------------------------- test TLS material

def tls(password):
    hosts_file = os.path.join(BASE, 'stubs', 'server', 'hosts')
    out = os.path.join(TARGET, 'stub-tls')
    hosts = []
    if os.path.exists(hosts_file):
        for line in read(hosts_file).splitlines():
            line = line.split('#', 1)[0].split()
            hosts += [h for h in line[1:] if h not in hosts]
    # Each checkout serves on its own loopback address, so test runs of two checkouts don't clash on port 443.
    digest = hashlib.md5(BASE.encode()).digest()
    os.makedirs(out, exist_ok=True)
    write_if_changed(os.path.join(out, 'hosts'), f'127.{digest[0]}.{digest[1]}.{digest[2] % 254 + 1} ' + ' '.join(hosts) + '\n')
    sig = SCRIPT_ID + password + ' '.join(hosts)
    os.makedirs(ANDROID, exist_ok=True)
    if stamp_ok('tls', sig) and os.path.exists(os.path.join(out, 'truststore.p12')):
        return
    for f in os.listdir(out):
        if f != 'hosts':
            os.remove(os.path.join(out, f))
    log(f'making the test CA and the server key for {len(hosts)} hosts')

    def kt(*args):
        r = subprocess.run(['keytool'] + list(args), capture_output=True, text=True, cwd=out)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('[android.py] keytool failed: ' + ' '.join(args[:2]))
    store = ['-storetype', 'PKCS12', '-storepass', password, '-keypass', password]
    kt('-genkeypair', '-alias', 'ca', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
       '-dname', 'CN=Stub Test CA', '-ext', 'bc:c', '-keystore', 'ca.p12', *store)
    kt('-exportcert', '-alias', 'ca', '-rfc', '-file', 'ca.crt', '-keystore', 'ca.p12', *store)
    kt('-genkeypair', '-alias', 'server', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
       '-dname', 'CN=localhost', '-keystore', 'server.p12', *store)
    kt('-certreq', '-alias', 'server', '-file', 'server.csr', '-keystore', 'server.p12', *store)
    san = ','.join(['dns:' + h for h in hosts] + ['ip:127.0.0.1'])
    kt('-gencert', '-alias', 'ca', '-infile', 'server.csr', '-outfile', 'server.crt', '-rfc', '-validity', '3650',
       '-ext', 'SAN=' + san, '-ext', 'ku:c=digitalSignature,keyEncipherment', '-ext', 'eku=serverAuth',
       '-keystore', 'ca.p12', *store)
    kt('-importcert', '-noprompt', '-alias', 'ca', '-file', 'ca.crt', '-keystore', 'server.p12', *store)
    kt('-importcert', '-noprompt', '-alias', 'server', '-file', 'server.crt', '-keystore', 'server.p12', *store)
    kt('-importcert', '-noprompt', '-alias', 'ca', '-file', 'ca.crt', '-keystore', 'truststore.p12', *store)
    stamp_set('tls', sig)


if __name__ == '__main__':
    if len(sys.argv) > 1 and sys.argv[1] == 'build':
        build()
    elif len(sys.argv) > 2 and sys.argv[1] == 'tls':
        tls(sys.argv[2])
    else:
        sys.exit(__doc__)
