#!/bin/bash
# Puts each AAR's classes into target/classes, makes R with aapt for the app, the packages its code imports R from
# and every androidx AAR, and writes the resource-holder classes of `unnamed` from unnamed/R.java.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=(-S src/main/res); pkgs=(unnamed com.beldevo.network)
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in android.support.*|android.arch.*|"") continue ;; esac   # the old support library is there for ARouter's classes only
  pkgs+=("$p"); [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
# each holder is one of R's nested classes under another name
r=$t/generated-sources/r/unnamed
holder() { # holder name, R's nested class
  { echo "package unnamed;"; echo "public final class $1 {"
    sed -n "/^    public static final class $2 {/,/^    }/p" $r/R.java | sed '1d;$d'; echo "}"; } > $r/$1.java
}
for h in IdRes:id RId:id ViewIds:id StringRes:string RString:string LayoutRes:layout RLayout:layout LayoutIds:layout \
         ColorRes:color RColor:color DimenRes:dimen ViewDimens:dimen DrawableRes:drawable StyleRes:style StyleableRes:styleable; do
  holder "${h%%:*}" "${h##*:}"
done
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.beldevo.superliveplus\n' src/main/AndroidManifest.xml $t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
