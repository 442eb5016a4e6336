#!/usr/bin/env bash
# Called by Maven (generate-sources). Explodes the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes into target/classes, and runs aapt (v1) on
# app res + all AAR res to produce R.java (app + library packages) and a resources .ap_.
# The app's layouts are written in the tagged form data binding expects (no <layout> wrappers).
set -euo pipefail
BASEDIR="$1"
T="$BASEDIR/target"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

X="$T/aar-exploded"
rm -rf "$X" "$T/generated-sources/r" "$T/generated-sources/r-libs" "$T/android"
mkdir -p "$X" "$T/classes" "$T/generated-sources/r" "$T/android"

res_args=()
pkgs=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar)
  d="$X/$n"
  unzip -q -o "$f" -d "$d"
  # library classes (and bundled libs/*.jar) go straight into target/classes, META-INF included
  # (Kotlin needs the libraries' META-INF/*.kotlin_module to see their top-level functions)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    # aapt v1 rejects a format on a framework attr inside <declare-styleable>
    # (constraintlayout 2.x: <attr format="float" name="android:alpha"/>): drop the format.
    # aapt v1 also lacks AAPT2's <id name="x"/> shorthand (lifecycle >= 2.3, savedstate >= 1.1).
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # ... and forward references to ids declared later in the same file (material >= 1.4): @id/ -> @+id/
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  # a library whose R.txt is non-empty references <its package>.R at run time
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

# merged manifest (app + AAR components/meta-data): used by aapt and by Robolectric
python3 "$BASEDIR/build/merge-manifests.py" "$BASEDIR/src/main/AndroidManifest.xml" "$T/android/AndroidManifest.xml" "$X"/*/AndroidManifest.xml

extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/android/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_"
set +x

# Keep only the app's R in generated-sources/r (Kotlin reads that dir); library R classes
# (identical content, one per library package) go to r-libs, which only javac compiles.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
APP_R_DIR="${APP_PKG//.//}"
( cd "$T/generated-sources/r" && find . -name R.java ! -path "./$APP_R_DIR/R.java" | while read -r f; do
    mkdir -p "$T/generated-sources/r-libs/$(dirname "$f")"; mv "$f" "$T/generated-sources/r-libs/$f"; done )
rm -f "$T/classes/META-INF/MANIFEST.MF"
# the exploded copies stay in aar-exploded; drop the copies so a changed version leaves nothing stale
rm -rf "$T/aar"
