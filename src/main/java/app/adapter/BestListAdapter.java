/*
 * Draws each row through MatchAdapter, then overwrites two of its texts. The tip becomes the
 * match's best value for this list's bestType, and the odd becomes the odd stored under that
 * value. The odd is formatted by reading the odds-format setting on every row, so a changed
 * setting shows on the next redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetia.bullet.R;

import app.lookup.Match;
import app.support.AdSettings;
import app.support.AppUtils;

import java.util.List;

/**
 * Match rows as MatchAdapter draws them, with the tip showing the match's best value for bestType
 * and the odd of that value.
 */
public class BestListAdapter extends MatchAdapter {

    private final String bestType;
    private final AdSettings oddsFormatter;

    public BestListAdapter(Context context, List items, String bestType) {
        super(context, items);
        this.bestType = bestType;
        this.oddsFormatter = new AdSettings(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The parent inflates or recycles the row and fills it first; only the tip and odd texts
        // are replaced afterwards, so every other field stays as the parent drew it.
        convertView = super.getView(position, convertView, parent);

        Match m = (Match) getItem(position);
        String best = m.getBest(bestType);
        ((TextView)(convertView.findViewById(R.id.tipTxt))).setText(best);
        ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds(m.getOddFor(best), oddsFormatter.getOddsFormat()));

        return convertView;
    }
}
