#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs onto the class paths, then has aapt make R and target/resources.ap_.
set -e
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
pkgs=''; resargs=''
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    resargs="$resargs -S $d/res"
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
for a in $T/test-aar/*.aar; do
  [ -e $a ] || continue
  d=$T/aar-x/test-$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/test-classes; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  -I $FRAMEWORK_RES -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $pkgs
