#!/usr/bin/env bash
# Links the app's resources with the AARs' resources, with Debian's aapt2 (Android 10).
# Run by maven-antrun-plugin in the app module (generate-sources), after maven-dependency-plugin
# copied the app's compile-scope AARs to BUILD_DIR/aar-files/<artifactId>.aar:
#   scripts/aapt.sh BASEDIR BUILD_DIR JAVA
# In : BASEDIR/src/main/{AndroidManifest.xml,res,assets}, BUILD_DIR/aar-files/*.aar, scripts/android-ext/
# Out: BUILD_DIR/aapt/app.apk  resources.arsc + compiled res + binary manifest (Robolectric's android_resource_apk)
#      BUILD_DIR/generated-sources/aapt/**/R.java  the app's R (all symbols) and one R per AAR package (the
#                                                  symbols of its R.txt), all with the final ids of app.apk
set -euo pipefail
base=$1; build=$2; java=${3:-java}
here=$(cd "$(dirname "$0")" && pwd)
AAPT2=${AAPT2:-aapt2}
fw=/usr/share/android-framework-res/framework-res.apk
aars=$build/aar
out=$build/aapt
gen=$build/generated-sources/aapt

command -v "$AAPT2" >/dev/null || { echo "aapt.sh: $AAPT2 not found: run scripts/install-aapt.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$fw" ] || { echo "aapt.sh: $fw not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$aars" "$out" "$gen"
mkdir -p "$aars" "$out/flat" "$gen"

# 1. the framework symbols of API 30-35 (lStar, windowSplashScreen*, system_* colors, ...) that the
#    API 29 framework-res.apk lacks: a second, link-time-only "android" package with the real public ids.
$AAPT2 compile --dir "$here/android-ext/res" -o "$out/android-ext.flat.zip"
$AAPT2 link -x -o "$out/android-ext.apk" --manifest "$here/android-ext/AndroidManifest.xml" "$out/android-ext.flat.zip"

# 2. each AAR's res/ -> flat files. <macro> (a newer-aapt2 feature that aapt2 10 lacks; material 1.11.0 uses it) is inlined first.
"$java" "$here/AarTool.java" res "$build/aar-files" "$aars"
overlays=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  if grep -rqs '<macro ' "$dir/res"; then
    perl "$here/expand-macros.pl" "$dir/res"
  fi
  $AAPT2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
  overlays+=(-R "$out/flat/$name.zip")
done

# 3. the app's own res (the last overlay wins) and the link: app.apk, the app's R.java (also as
#    com.calvenia.uikit.R, which the uikit views import), the final R.txt; assets when there are any.
$AAPT2 compile --dir "$base/src/main/res" -o "$out/flat/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
[ -d "$build/generated-assets" ] && assets+=(-A "$build/generated-assets")
$AAPT2 link -o "$out/app.apk" "${assets[@]}" --extra-packages com.calvenia.uikit \
  -I "$fw" -I "$out/android-ext.apk" \
  --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$out/flat/app.zip" \
  --java "$gen" --output-text-symbols "$out/R.txt"

# 4. library code reads its own R class at run time (AAR classes.jar ship none): one R.java per AAR
#    package with the symbols of the AAR's R.txt and the final ids (aapt2 --extra-packages would copy
#    all ~7,000 symbols into every one of ~30 packages: javac then takes 18 s instead of ~3 s).
"$java" "$here/AarTool.java" rjava "$out/R.txt" "$aars" "$gen"
