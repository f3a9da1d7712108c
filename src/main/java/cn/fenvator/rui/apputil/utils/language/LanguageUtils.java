/*
 * Reads the default locale of the JVM. getLanguageNum returns 1 for country TW, otherwise 2 for
 * English, otherwise 0. getLanguageCountry joins language and country with a dash, for example
 * "en-US", or "en-" when no country is set.
 */
package cn.fenvator.rui.apputil.utils.language;

import java.util.Locale;

public class LanguageUtils {

    public static  int getLanguageNum() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
       if (country.equals("TW")){
            return 1;
        }else if (language.equals("en")){
            return  2;
        }else {
           return 0;
       }
    }

    public static String getLanguageCountry() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }
}
