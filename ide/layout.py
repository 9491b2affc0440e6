#!/usr/bin/env python3
"""Lays out an Eclipse IDE installation in target/eclipse from the Maven Central bundles that the build
copied to target/runtime-deps, with the two bundles of this project built from target/classes:

- com.veltera.plugins.screenpainter.VelteraScreenPainter (the plug-ins: plugin.xml, META-INF/MANIFEST.MF,
  the classes and resources of src/main, JCalendar in lib/);
- com.veltera.plugins.editor.VelteraEditor (the stand-ins of stubs/: stubs/plugin.xml,
  stubs/META-INF/MANIFEST.MF and the classes of the stand-in packages);
- com.veltera.plugins.libraries (the stand-in of the runtime's copybooks: stubs/libraries).

Maven Central's jars need some fix-ups to run as an IDE: jars are named bsn_version.jar; Batik's CSS jars
and xml-apis-ext are not bundles, but org.eclipse.e4.ui.css.core requires org.apache.batik.css and
org.w3c.css.sac, so they are wrapped; commons-jxpath 1.3 imports servlet, jdom and beanutils, which are
made optional. GEF 3.2 calls org.eclipse.jface.util.Assert and org.eclipse.ui.internal.DragCursors,
which later JFace and workbench releases dropped: they are taken from the 3.3 releases on Maven Central
(target/gef-compat) into fragments of org.eclipse.jface and org.eclipse.ui.workbench.
configuration/config.ini lists every bundle and starts the IDE workbench.
Run by `mvn package` (exec plugin); usage: layout.py <project root>.
"""
import os, re, shutil, sys, zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(ROOT, 'target')
DEPS = os.path.join(TARGET, 'runtime-deps')
CLASSES = os.path.join(TARGET, 'classes')
ECLIPSE = os.path.join(TARGET, 'eclipse')
PLUGINS = os.path.join(ECLIPSE, 'plugins')
STUB_PACKAGES = ('com/veltera/plugins/', 'com/veltera/interfaces/', 'com/veltera/compiler/',
                 'com/veltera/gui/', 'com/veltera/docking/')
WRAPPED = ('batik-', 'xmlgraphics-commons-', 'xml-apis-ext-')
START = {'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.common': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.apache.aries.spifly.dynamic.bundle': '@2:start',
         'org.eclipse.core.runtime': '@start'}


def headers(text):
    """The main section of a manifest as a dict, continuation lines joined."""
    h = {}
    for line in text.replace('\r', '').replace('\n ', '').split('\n'):
        if ':' in line:
            k, v = line.split(':', 1)
            h[k.strip()] = v.strip()
    return h


def wrap(text):
    """Manifest lines folded at 72 bytes."""
    out = []
    for line in text.splitlines():
        b = line.encode()
        out.append(b[:70].decode())
        b = b[70:]
        while b:
            out.append(' ' + b[:69].decode())
            b = b[69:]
    return '\n'.join(out) + '\n'


def split_clauses(value):
    parts, cur, quoted = [], '', False
    for c in value:
        if c == '"':
            quoted = not quoted
        if c == ',' and not quoted:
            parts.append(cur.strip())
            cur = ''
        else:
            cur += c
    return [p for p in parts + [cur.strip()] if p]


def write_jar(dest, manifest, entries):
    """entries: (name in jar, bytes) pairs; the manifest goes first."""
    with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr('META-INF/MANIFEST.MF', manifest)
        for name, data in entries:
            z.writestr(name, data)


def tree(folder, keep=lambda rel: True):
    for base, _, files in os.walk(folder):
        for f in sorted(files):
            path = os.path.join(base, f)
            rel = os.path.relpath(path, folder).replace(os.sep, '/')
            if keep(rel):
                with open(path, 'rb') as fh:
                    yield rel, fh.read()


def bundle_name(h):
    return '%s_%s.jar' % (h['Bundle-SymbolicName'].split(';')[0].strip(), h['Bundle-Version'])


def copy_bundles():
    """Every OSGi bundle among the dependencies under its Eclipse name; the rest listed back."""
    others = []
    for f in sorted(os.listdir(DEPS)):
        path = os.path.join(DEPS, f)
        with zipfile.ZipFile(path) as z:
            h = headers(z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace'))
        if 'Bundle-SymbolicName' not in h:
            others.append(f)
        elif f.startswith('commons-jxpath-'):
            optional_jxpath_imports(path, h)
        else:
            shutil.copy(path, os.path.join(PLUGINS, bundle_name(h)))
    return others


def optional_jxpath_imports(path, h):
    imports = []
    for clause in split_clauses(h['Import-Package']):
        if re.match(r'(javax\.servlet|org\.jdom|org\.apache\.commons\.beanutils)', clause) \
                and 'resolution:=' not in clause:
            clause += ';resolution:=optional'
        imports.append(clause)
    with zipfile.ZipFile(path) as z:
        text = z.read('META-INF/MANIFEST.MF').decode('utf-8').replace('\r', '').replace('\n ', '')
        lines = [('Import-Package: ' + ','.join(imports)) if l.startswith('Import-Package:') else l
                 for l in text.split('\n') if l.strip()]
        entries = [(i.filename, z.read(i)) for i in z.infolist()
                   if i.filename != 'META-INF/MANIFEST.MF' and not i.is_dir()]
    write_jar(os.path.join(PLUGINS, bundle_name(h)), wrap('\n'.join(lines)), entries)


def wrap_batik(jars):
    """org.w3c.css.sac from xml-apis-ext; org.apache.batik.css from batik-css and what it needs."""
    def contents(names):
        entries = {}
        for f in names:
            with zipfile.ZipFile(os.path.join(DEPS, f)) as z:
                for i in z.infolist():
                    if not i.is_dir() and not i.filename.startswith('META-INF/MANIFEST'):
                        entries.setdefault(i.filename, z.read(i))
        return entries

    def packages(entries):
        return sorted({n.rsplit('/', 1)[0].replace('/', '.') for n in entries if n.endswith('.class')})

    sac = contents([f for f in jars if f.startswith('xml-apis-ext-')])
    exports = ','.join(p + ';version="1.3.0"' for p in packages(sac))
    write_jar(os.path.join(PLUGINS, 'org.w3c.css.sac_1.3.0.wrapped.jar'), wrap(
        'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.w3c.css.sac\n'
        'Bundle-Version: 1.3.0.wrapped\nExport-Package: %s\nImport-Package: org.w3c.dom\n' % exports),
        sac.items())
    batik = contents([f for f in jars if f.startswith(('batik-', 'xmlgraphics-commons-'))])
    exports = ','.join(p + ';version="1.17.0"' for p in packages(batik))
    write_jar(os.path.join(PLUGINS, 'org.apache.batik.css_1.17.0.wrapped.jar'), wrap(
        'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\n'
        'Bundle-Version: 1.17.0.wrapped\nExport-Package: %s\nImport-Package: org.w3c.css.sac;'
        'version="1.3.0",org.w3c.css.sac.helpers;version="1.3.0",org.w3c.dom.svg;resolution:=optional\n'
        'DynamicImport-Package: *\n' % exports), batik.items())


def gef_compat():
    for host, prefix in (('org.eclipse.jface', 'org/eclipse/jface/util/Assert'),
                         ('org.eclipse.ui.workbench', 'org/eclipse/ui/internal/DragCursors')):
        jar = os.path.join(TARGET, 'gef-compat', next(f for f in os.listdir(os.path.join(TARGET, 'gef-compat'))
                                                      if f.startswith(host.split('.')[-1] + '-')))
        with zipfile.ZipFile(jar) as z:
            entries = [(n, z.read(n)) for n in z.namelist() if n.startswith(prefix) and n.endswith('.class')]
        write_jar(os.path.join(PLUGINS, '%s.gef32_1.0.0.jar' % host), wrap(
            'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s.gef32\n'
            'Bundle-Version: 1.0.0\nFragment-Host: %s\n' % (host, host)), entries)


def project_bundles(jcalendar):
    def is_stub(rel):
        return rel.startswith(STUB_PACKAGES)

    with open(os.path.join(ROOT, 'stubs', 'META-INF', 'MANIFEST.MF')) as fh:
        stub_manifest = fh.read()
    entries = [(rel, data) for rel, data in tree(CLASSES) if is_stub(rel)]
    entries += [(rel, data) for rel, data in tree(os.path.join(ROOT, 'stubs'))
                if not rel.endswith('.java') and rel != 'META-INF/MANIFEST.MF' and not rel.startswith('libraries/')]
    write_jar(os.path.join(PLUGINS, bundle_name(headers(stub_manifest))), stub_manifest, entries)

    libraries = dict(tree(os.path.join(ROOT, 'stubs', 'libraries')))
    manifest = libraries.pop('META-INF/MANIFEST.MF').decode()
    write_jar(os.path.join(PLUGINS, bundle_name(headers(manifest))), manifest, libraries.items())

    with open(os.path.join(ROOT, 'META-INF', 'MANIFEST.MF')) as fh:
        manifest = fh.read()
    entries = [(rel, data) for rel, data in tree(CLASSES) if not is_stub(rel)]
    with open(os.path.join(ROOT, 'plugin.xml'), 'rb') as fh:
        entries.append(('plugin.xml', fh.read()))
    with open(os.path.join(DEPS, jcalendar), 'rb') as fh:
        entries.append(('lib/' + jcalendar, fh.read()))
    write_jar(os.path.join(PLUGINS, bundle_name(headers(manifest))), manifest, entries)


def config_ini():
    names = sorted(f for f in os.listdir(PLUGINS) if f.endswith('.jar'))
    framework = next(f for f in names if f.startswith('org.eclipse.osgi_'))
    bundles = ['reference:file:%s%s' % (f, START.get(f.rsplit('_', 1)[0], '')) for f in names
               if not f.startswith(('org.eclipse.osgi_', 'org.eclipse.equinox.launcher_'))]
    os.makedirs(os.path.join(ECLIPSE, 'configuration'), exist_ok=True)
    with open(os.path.join(ECLIPSE, 'configuration', 'config.ini'), 'w') as o:
        o.write('osgi.framework=file:plugins/%s\n' % framework)
        o.write('osgi.bundles=' + ',\\\n  '.join(bundles) + '\n')
        o.write('osgi.bundles.defaultStartLevel=4\n')
        o.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
        o.write('osgi.instance.area.default=@user.home/veltera-workspace\n')


def main():
    shutil.rmtree(ECLIPSE, ignore_errors=True)
    os.makedirs(PLUGINS)
    others = copy_bundles()
    wrap_batik([f for f in others if f.startswith(WRAPPED)])
    gef_compat()
    project_bundles(next(f for f in others if f.startswith('jcalendar-')))
    config_ini()
    print('laid out %d bundles in %s' % (len(os.listdir(PLUGINS)), ECLIPSE))


if __name__ == '__main__':
    main()
