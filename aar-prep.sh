#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/aar/{main,test}/<groupId>.<artifactId>-<version>.aar.
#  1. unzips each AAR beside itself and puts its classes.jar (+ libs/*.jar) on the
#     class paths: main AARs into target/classes, test-only AARs into target/test-classes;
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to generate R.java
#     (app package + one R per AAR package) and the resource apk target/app.ap_.
set -euo pipefail
base=$1
target=$2
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || {
  echo "aar-prep: need aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# unzip is much faster than one JVM per jar; fall back to the JDK's jar tool
if command -v unzip >/dev/null; then unz() { unzip -qo "$1"; }; else unz() { jar xf "$1"; }; fi

extract() { # $1 = dir holding the copied *.aar files, $2 = class output dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unz "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$2" && unz "$j")
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$target/aar/main" "$target/classes"
extract "$target/aar/test" "$target/test-classes"

app=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
res=(-S "$base/src/main/res")
pkgs=()
for a in "$target"/aar/main/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF "$app" | paste -sd: - || true)
extra_args=()
[ -n "$extra" ] && extra_args=(--extra-packages "$extra")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

gen="$target/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$FW" \
  "${res[@]}" "${assets[@]}" \
  "${extra_args[@]}" \
  -J "$gen" -F "$target/app.ap_"
echo "aar-prep: ${#pkgs[@]} main AARs, R for: $app:$extra"
