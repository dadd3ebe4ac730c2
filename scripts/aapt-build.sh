#!/usr/bin/env bash
# Compiles app + AAR resources with Debian's aapt, generates R.java for the app and
# every AAR package that has resources, and unpacks AAR classes.jar files onto the
# class path (target/classes for main AARs, target/test-classes for test AARs).
set -euo pipefail
BASEDIR="$1"; FRAMEWORK_RES="$2"; JETIFY="${3:-}"
T="$BASEDIR/target"
AARS="$T/aars"; TEST_AARS="$T/test-aars"
GEN="$T/generated-sources/r"
mkdir -p "$GEN" "$T/classes" "$T/test-classes"

# jetify support-library AARs in place (listed by file-name prefix, comma/space separated)
JARGS=()
for prefix in ${JETIFY//,/ }; do
  for f in "$T/aar-files/main/$prefix"*.aar; do
    [ -f "$f" ] || continue
    JARGS+=("$f" "${f%.aar}.jetified.aar")
  done
done
if [ ${#JARGS[@]} -gt 0 ]; then
  java -cp "$T/jetifier-lib/*" "$BASEDIR/scripts/Jetify.java" "${JARGS[@]}"
  for ((i=0; i<${#JARGS[@]}; i+=2)); do mv -f "${JARGS[i+1]}" "${JARGS[i]}"; done
fi

# unzip each copied .aar into its own directory
for kind in main test; do
  dest="$AARS"; [ "$kind" = test ] && dest="$TEST_AARS"
  rm -rf "$dest"; mkdir -p "$dest"
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$dest/$n"; unzip -qo "$f" -d "$dest/$n"
  done
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n1; }

# aapt 1 vs AGP/aapt2-era AAR values: rewrite constructs aapt 1 rejects
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="..." name="android:foo"/> -> <attr name="android:foo"/>   (re-declared framework attr)
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'

RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(pkg_of "$d")")
  fi
  # classes.jar and libs/*.jar onto the main class path
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done
if [ -d "$TEST_AARS" ]; then
  for d in "$TEST_AARS"/*/; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/test-classes"; fi
    done
  done
fi
# aapt 1 rejects forward references to ids declared later with @+id (aapt2 allows them):
# pre-declare every @+id/name found in app + AAR resources.
GENRES="$T/generated-res"; rm -rf "$GENRES"; mkdir -p "$GENRES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASEDIR/src/main/res" "$AARS"/*/res 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$GENRES/values/gen_ids.xml"
RES_ARGS+=(-S "$GENRES")

EXTRA=$(printf '%s\n' "${PKGS[@]}" com.example.snackdialog | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"

aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
