/*
 * Shows country and region flags in ImageViews, preferring images bundled as drawables and
 * otherwise loading a PNG with Picasso from a path the caller passes in. The name-to-drawable map
 * is static and filled by the constructor, so all instances read one map, and each new instance
 * replaces it with a fresh copy. setFlag looks a name up in that map exactly as given. Only on a
 * miss does it derive a file name with normalizeName and load it through loadFlagByName. The other
 * loaders go straight to Picasso, some with a placeholder shown while the image loads.
 */
package app.support;

import android.widget.ImageView;

import com.obvetia.bullet.R;
import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.LinkedHashMap;

public class FlagLoader {

    /**
     * Keys are display names, matched exactly and case-sensitively, and values are drawable
     * resource ids. Because the map is static, lookups see whatever the latest constructor built.
     */
    private static LinkedHashMap<String, Integer> flags;

    /**
     * setFlag is an instance method, so this constructor has always filled the map before any
     * lookup can run.
     */
    public FlagLoader() {
        this.initFlags();
    }

    private void initFlags() {
        flags = new LinkedHashMap<>();
        // Africa, Asia, South America and International share one generic drawable, while Europe
        // has its own.
        int international = R.drawable.international;
        flags.put("International", international);
        flags.put("Africa", international);
        flags.put("Asia", international);
        flags.put("Europe", R.drawable.europe);
        flags.put("South America", international);
        flags.put("Albania", R.drawable.albania);
        flags.put("Algeria", R.drawable.algeria);
        flags.put("Andorra", R.drawable.andorra);
        flags.put("Argentina", R.drawable.argentina);
        flags.put("Armenia", R.drawable.armenia);
        flags.put("Aruba", R.drawable.aruba);
        flags.put("Australia", R.drawable.australia);
        flags.put("Austria", R.drawable.austria);
        flags.put("Azerbaijan", R.drawable.azerbaijan);
        flags.put("Barbados", R.drawable.barbados);
        flags.put("Belarus", R.drawable.belarus);
        flags.put("Belgium", R.drawable.belgium);
        flags.put("Bolivia", R.drawable.bolivia);
        flags.put("Bosnia-Herzegovina", R.drawable.bosniaherzegovina);
        flags.put("Botswana", R.drawable.botswana);
        flags.put("Brazil", R.drawable.brazil);
        flags.put("Bulgaria", R.drawable.bulgaria);
        flags.put("Chile", R.drawable.chile);
        flags.put("China", R.drawable.china);
        flags.put("Colombia", R.drawable.colombia);
        flags.put("Costa Rica", R.drawable.costarica);
        flags.put("Croatia", R.drawable.croatia);
        flags.put("Cyprus", R.drawable.cyprus);
        flags.put("Czech Republic", R.drawable.czechrepublic);
        flags.put("Denmark", R.drawable.denmark);
        flags.put("Dominican Republic", R.drawable.dominicanrepublic);
        flags.put("Ecuador", R.drawable.ecuador);
        flags.put("Egypt", R.drawable.egypt);
        flags.put("England", R.drawable.england);
        flags.put("Estonia", R.drawable.estonia);
        flags.put("FYR Macedonia", R.drawable.fyrmacedonia);
        flags.put("Faroe Islands", R.drawable.faroeislands);
        flags.put("Fiji", R.drawable.fiji);
        flags.put("Finland", R.drawable.finland);
        flags.put("France", R.drawable.france);
        flags.put("Georgia", R.drawable.georgia);
        flags.put("Germany", R.drawable.germany);
        flags.put("Ghana", R.drawable.ghana);
        flags.put("Gibraltar", R.drawable.gibraltar);
        flags.put("Greece", R.drawable.greece);
        flags.put("Guatemala", R.drawable.guatemala);
        flags.put("Honduras", R.drawable.honduras);
        flags.put("Hong Kong", R.drawable.hongkong);
        flags.put("Hungary", R.drawable.hungary);
        flags.put("Iceland", R.drawable.iceland);
        flags.put("India", R.drawable.india);
        flags.put("Indonesia", R.drawable.indonesia);
        flags.put("Iran", R.drawable.iran);
        flags.put("Israel", R.drawable.israel);
        flags.put("Italy", R.drawable.italy);
        flags.put("Japan", R.drawable.japan);
        flags.put("Jordan", R.drawable.jordan);
        flags.put("Kazakhstan", R.drawable.kazakhstan);
        flags.put("Kenya", R.drawable.kenya);
        flags.put("Kosovo", R.drawable.kosovo);
        flags.put("Latvia", R.drawable.latvia);
        flags.put("Lithuania", R.drawable.lithuania);
        flags.put("Luxembourg", R.drawable.luxembourg);
        flags.put("Macau", R.drawable.macau);
        flags.put("Malaysia", R.drawable.malaysia);
        flags.put("Malta", R.drawable.malta);
        flags.put("Mexico", R.drawable.mexico);
        flags.put("Montenegro", R.drawable.montenegro);
        flags.put("Morocco", R.drawable.morocco);
        flags.put("Netherlands", R.drawable.netherlands);
        flags.put("New Zealand", R.drawable.newzealand);
        flags.put("Nigeria", R.drawable.nigeria);
        flags.put("Northern Ireland", R.drawable.northernireland);
        flags.put("Norway", R.drawable.norway);
        flags.put("Panama", R.drawable.panama);
        flags.put("Paraguay", R.drawable.paraguay);
        flags.put("Peru", R.drawable.peru);
        flags.put("Philippines", R.drawable.philippines);
        flags.put("Poland", R.drawable.poland);
        flags.put("Portugal", R.drawable.portugal);
        flags.put("Qatar", R.drawable.qatar);
        // The key Ireland is mapped to the republicofireland drawable.
        flags.put("Ireland", R.drawable.republicofireland);
        flags.put("Romania", R.drawable.romania);
        flags.put("Russia", R.drawable.russia);
        flags.put("Rwanda", R.drawable.rwanda);
        flags.put("Saudi Arabia", R.drawable.saudiarabia);
        flags.put("Scotland", R.drawable.scotland);
        flags.put("Senegal", R.drawable.senegal);
        flags.put("Serbia", R.drawable.serbia);
        flags.put("Singapore", R.drawable.singapore);
        flags.put("Slovakia", R.drawable.slovakia);
        flags.put("Slovenia", R.drawable.slovenia);
        flags.put("South Africa", R.drawable.southafrica);
        flags.put("South Korea", R.drawable.southkorea);
        flags.put("Spain", R.drawable.spain);
        flags.put("Sudan", R.drawable.sudan);
        flags.put("Sweden", R.drawable.sweden);
        flags.put("Switzerland", R.drawable.switzerland);
        flags.put("Tanzania", R.drawable.tanzania);
        flags.put("Thailand", R.drawable.thailand);
        flags.put("Tunisia", R.drawable.tunisia);
        flags.put("Turkey", R.drawable.turkey);
        flags.put("UAE", R.drawable.uae);
        flags.put("Uganda", R.drawable.uganda);
        flags.put("USA", R.drawable.usa);
        // USA and USMNT point at the same drawable, so either spelling finds a bundled flag.
        flags.put("USMNT", R.drawable.usa);
        flags.put("Ukraine", R.drawable.ukraine);
        flags.put("Uruguay", R.drawable.uruguay);
        flags.put("Venezuela", R.drawable.venezuela);
        flags.put("Vietnam", R.drawable.vietnam);
        flags.put("Wales", R.drawable.wales);
        flags.put("Zambia", R.drawable.zambia);
        flags.put("Zimbabwe", R.drawable.zimbabwe);
    }

    /**
     * Turns a display name into a file-name stem. It lowercases, drops whitespace and the
     * characters - + . ^ : , & ' / ( ), maps letters that have no decomposed form to ASCII, and
     * then removes accents. For example, Côte d'Ivoire becomes cotedivoire.
     */
    private String normalizeName(String name) {
        String normalizedName = name.toLowerCase().replaceAll("\\s+", "").replaceAll("[-+.^:,&'/()]","").replaceAll("ß", "ss").replaceAll("ø", "o").replaceAll("æ", "ae").replaceAll("ł","l").replaceAll("Ł","l").replaceAll("ı", "i").replaceAll("đ", "d");
        // NFD splits a letter such as é into e plus a combining accent, and the regex then deletes
        // the accent.
        normalizedName =   Normalizer.normalize(normalizedName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return normalizedName;
    }

    /**
     * imagePart goes to Picasso unchanged, and placeholder is a drawable id shown while the image
     * loads.
     */
    public void loadFlag(String imagePart, ImageView iv, int placeholder) {
        Picasso.get().load(imagePart).placeholder(placeholder).into(iv);
    }

    /**
     * path is prefixed verbatim, so it must end with its own separator. For example,
     * Bosnia-Herzegovina loads path + bosniaherzegovina.png.
     */
    public void loadFlagByName(String name, String path, ImageView iv) {
        String normalizedName = this.normalizeName(name);
        Picasso.get().load(path+normalizedName+".png").into(iv);
    }

    /**
     * Builds the same file name as loadFlagByName, and adds a placeholder drawable shown while
     * loading.
     */
    public void loadFlagByNameSized(String name, String path, ImageView iv, int placeholder) {
        String normalizedName = this.normalizeName(name);
        Picasso.get().load(path+normalizedName+".png").placeholder(placeholder).into(iv);
    }

    /**
     * A bundled drawable is set at once. Names missing from the map, including case variants such
     * as england, are loaded by Picasso from path.
     */
    public void setFlag(String name, String path, ImageView iv) {
        if(FlagLoader.flags.containsKey(name)) {
            iv.setImageResource(FlagLoader.flags.get(name));
        }
        else{this.loadFlagByName(name, path, iv);}
    }
}
