#!/bin/bash
# generate-sources step: unpack the AARs copied by maven-dependency-plugin (target/aars/<scope>/),
# put their classes on the class path, patch their res for Debian's aapt v1, run aapt.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target X=target/aars/x J=target/generated-sources/r
rm -rf $X $J $T/assets && mkdir -p $X $J $T/assets $T/classes $T/test-classes/com/android/tools
res=() pk=tai.mengzhu.circle
for f in target/aars/*/*.aar; do
  d=$X/$(basename $f .aar) out=$T/classes
  unzip -qo $f -d $d
  [[ $f == */test/* ]] && out=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  [[ $f == */test/* || ! -d $d/res ]] && continue
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  # ids referenced as @id/x (material layouts) are declared up front
  ids=$(grep -rhoE '@id/\w+' $d/res | sort -u | sed -E 's|@id/(.*)|<item type="id" name="\1"/>|')
  [ -n "$ids" ] && mkdir -p $d/res/values && echo "<resources>$ids</resources>" > $d/res/values/zz_ids.xml
  res+=(-S $d/res)
  [ -s $d/R.txt ] && pk+=:$(grep -oP 'package="\K[^"]+' $d/AndroidManifest.xml)
done
rm -f $T/*classes/META-INF/MANIFEST.MF
# <id name=x/> -> <item type="id">; no format= on redeclared android: attrs (constraintlayout)
find $X -path '*/res/values*' -name '*.xml' -print0 | xargs -0 perl -pi -e \
  's/<id name=/<item type="id" name=/g; s{<attr [^>]*name="android:[^>]*>}{$&=~s/ format="[^"]*"//r}ge'
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A $T/assets --extra-packages $pk -J $J -F $T/app.ap_
find $J -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/\s*}{}gs'  # drop javadoc
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jshdeoq.kdl\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.ap_ > $T/test-classes/com/android/tools/test_config.properties
