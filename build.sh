#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# to target/aar/<groupId>.<artifactId>.aar. Argument 1: the pom's build.exclude list.
# 1) target/src: src/main/java and stubs/, less the excluded paths under com/vallaria/chat/
# 2) AAR classes.jar -> target/classes, so kotlinc, javac and surefire see them
# 3) aapt: R.java for the app, for every AAR package with resources and for the outside packages
#    whose R the code names (their ids are the app's), and the resource APK
# 4) com/android/tools/test_config.properties: tells Robolectric where manifest and resource APK are
# 5) the accessors that kotlinx.android.synthetic.main.<layout>.* imports name (the Kotlin Android
#    Extensions plugin cannot run here): Activity and View receivers, support Fragment for fragment_*;
#    the ids of included layouts count as the including layout's
set -eu
T=$PWD/target G=$PWD/target/generated-sources/r
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
rm -rf "$T/src" && mkdir -p "$T/src" "$T/classes" "$G" "$T/test-classes/com/android/tools"
cp -rl src/main/java/. "$T/src"
[ -d stubs ] && cp -rl stubs/. "$T/src"
for p in ${1:-}; do rm -rf "$T/src/com/vallaria/chat/$p"; done
S="" A="" P="io.rong.imkit:com.boblive.plugin"
[ -d src/main/assets ] && A="-A src/main/assets"
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A -0 mp3 -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$P" -J "$G" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
expand() {
  cat "$1"
  for i in $(sed -n 's/.*layout="@layout\/\([A-Za-z0-9_]*\)".*/\1/p' "$1"); do expand "src/main/res/layout/$i.xml"; done
}
for f in src/main/res/layout/*.xml; do
  l=$(basename "$f" .xml); mkdir -p "$G/kotlinx/android/synthetic/main/$l"
  expand "$f" | awk -v l="$l" -v pkg="$PKG" 'BEGIN { print "package kotlinx.android.synthetic.main." l "\nimport " pkg ".R" }
  { while (match($0, /<[A-Za-z][A-Za-z0-9_.]*|android:id="@\+id\/[A-Za-z0-9_]+"/)) {
      t = substr($0, RSTART, RLENGTH); $0 = substr($0, RSTART + RLENGTH)
      if (t ~ /^</) { tag = substr(t, 2); continue }
      id = t; sub(/.*\//, "", id); sub(/"$/, "", id); if (seen[id]++) continue
      c = tag ~ /\./ ? tag : (tag ~ /^(View|ViewStub|SurfaceView|TextureView)$/ ? "android.view." : \
        tag == "WebView" ? "android.webkit." : "android.widget.") tag
      print "val android.app.Activity." id ": " c " get() = findViewById<android.view.View>(R.id." id ") as " c
      print "val android.view.View." id ": " c " get() = findViewById<android.view.View>(R.id." id ") as " c
      if (l ~ /^fragment_/) print "val android.support.v4.app.Fragment." id ": " c \
        " get() = view!!.findViewById<android.view.View>(R.id." id ") as " c } }' > "$G/kotlinx/android/synthetic/main/$l/$l.kt"
done
