#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): puts the AARs' classes on the class paths, links
# src/main/res with the AARs' res through aapt (v1), writes R.java for the app and for each
# library package, the resources .ap_, and Robolectric's test_config.properties.
set -euo pipefail
framework="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp" "$t/aar"

main_aars=$(tr ':' '\n' < "$t/aars.txt" | grep . || true)
test_aars=$(tr ':' '\n' < "$t/test-aars.txt" | grep . || true)

unpack() { # aar, classes dir
  local aar=$1 out=$2 dir="$t/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir.part" && unzip -q -o "$aar" -d "$dir.part" && mv "$dir.part" "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
  done
  return 0
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in $main_aars; do
  unpack "$aar" "$t/classes"
  dir="$t/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -d "$dir/res-v1" ]; then
      cp -r "$dir/res" "$dir/res-v1"
      # aapt v1 does not read some aapt2-only forms: write them in its terms
      find "$dir/res-v1" -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
        s/(<attr name="android:[^"]+") format="[^"]*"/$1/g;
        s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
        s/<macro name="[^"]*">[^<]*<\/macro>//g;
      ' {} +
      # every id that a file names, declared once, so that @id/x may come before @+id/x
      perl -e 'my %seen; my %decl;
        for my $f (@ARGV) { open my $h, "<", $f; local $/; my $x = <$h>;
          $decl{$1 // $2} = 1 while $x =~ /<item[^>]*type="id"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="id"/g;
          $seen{$1} = 1 while $x =~ /\@\+?id\/([A-Za-z0-9_.]+)/g; }
        print "<resources>\n";
        print "<item type=\"id\" name=\"$_\"/>\n" for grep { !$decl{$_} } sort keys %seen;
        print "</resources>\n";' $(find "$dir/res-v1" -name '*.xml') > "$dir/ids-v1.xml"
      mkdir -p "$dir/res-v1/values" && mv "$dir/ids-v1.xml" "$dir/res-v1/values/ids-v1.xml"
    fi
    res_args+=(-S "$dir/res-v1")
  fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
    packages+=("$pkg=$dir/R.txt")
  fi
done
for aar in $test_aars; do
  case " $main_aars " in *" $aar "*) continue;; esac
  unpack "$aar" "$t/test-aar-classes"
done

rm -rf "$t/generated-sources/r" "$t/rtxt" && mkdir -p "$t/generated-sources/r" "$t/rtxt"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$t/generated-sources/r" --output-text-symbols "$t/rtxt" -F "$t/resources.ap_"

# Each library's R: the symbols of its R.txt with the final ids from the app's R.txt
python3 - "$t/rtxt/R.txt" "$t/generated-sources/r" "${packages[@]}" <<'PY'
import sys, os, collections
final = {}
for line in open(sys.argv[1]):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (kind, value)
out = sys.argv[2]
done = set()
for spec in sys.argv[3:]:
    pkg, rtxt = spec.split("=", 1)
    if pkg in done or pkg == "com.evridex.orbtrack":
        continue
    done.add(pkg)
    types = collections.OrderedDict()
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 3 or (parts[1], parts[2]) not in final:
            continue
        kind, value = final[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append((kind, parts[2], value))
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ, entries in types.items():
            f.write(f"  public static final class {typ} {{\n")
            for kind, name, value in entries:
                if kind == "int[]":
                    f.write(f"    public static final int[] {name} = {value};\n")
                else:
                    f.write(f"    public static final int {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")
PY

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.evridex.orbtrack
PROPS
