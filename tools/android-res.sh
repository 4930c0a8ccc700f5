#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources, right after
# maven-dependency-plugin has copied every AAR dependency to BUILD_DIR/aar/<groupId>.<artifactId>-<version>.aar
#
#   android-res.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK EXTRA_PACKAGES
#
# 1. unpacks each AAR into BUILD_DIR/aar/<name>/
# 2. puts its classes.jar and libs/*.jar on the class path by unpacking them into BUILD_DIR/classes
# 3. runs aapt over src/main/res plus every AAR's res/ (the first -S wins, so the app's own come first)
#    and writes: R.java with final int fields for the manifest package, for EXTRA_PACKAGES
#    (':'-separated) and for the package of every AAR that has an R.txt -> BUILD_DIR/generated-sources/r;
#    the compiled resources and assets as an APK -> BUILD_DIR/resources.ap_
# 4. writes com/android/tools/test_config.properties (read by Robolectric) into BUILD_DIR/test-classes,
#    pointing Robolectric at the manifest and at that APK.
set -euo pipefail

basedir=$1 target=$2 framework=$3 extra=$4
aars=$target/aar
apk=$target/resources.ap_
gen=$target/generated-sources/r
config=$target/test-classes/com/android/tools/test_config.properties
stamp=$target/classes/.aar-classes

# Nothing newer than the last APK and all outputs there: keep them, so that R.java stays unchanged
# and the compiler plugin has nothing to recompile.
inputs=("$basedir/pom.xml" "$0" "$basedir/src/main/AndroidManifest.xml" "$basedir/src/main/res" "$aars")
[ -d "$basedir/src/main/assets" ] && inputs+=("$basedir/src/main/assets")
if [ -f "$apk" ] && [ -f "$config" ] && [ -f "$stamp" ] && [ -d "$gen" ] &&
   [ -z "$(find "${inputs[@]}" -newer "$apk" | head -n 1)" ]; then
  exit 0
fi

unpack() { # archive destdir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else # the JDK's jar tool works too, but starts a JVM per archive (about 20 s more in all)
    (cd "$2" && jar xf "$1")
  fi
}

res_args=(-S "$basedir/src/main/res")
asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args+=(-A "$basedir/src/main/assets")
packages=$extra

for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unpack "$aar" "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unpack "$jar" "$target/classes"; fi
  done
  # androidx.* AARs (brought by materialprogressbar 1.6.1) repeat the support library's resources
  # under the same names, and aapt rejects repeated enum/flag attrs ("already defined with
  # incompatible format"): take only their classes. Their R classes are still generated (below),
  # from the support library's resources of the same names.
  case $(basename "$dir") in
    androidx.*) ;;
    *) if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
       if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_args+=(-A "$dir/assets"); fi ;;
  esac
  if [ -s "$dir/R.txt" ]; then # the library's classes refer to <its manifest package>.R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages=$packages:$pkg ;; esac
  fi
done
touch "$stamp"

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "${packages#:}" \
  -J "$gen" \
  -F "$apk"

mkdir -p "$(dirname "$config")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$basedir/src/main/AndroidManifest.xml" "$apk" > "$config"
