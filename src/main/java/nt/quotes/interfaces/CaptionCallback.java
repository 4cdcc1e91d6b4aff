/*
 * Actions a caller handles for one CaptionRoom item: copy, favourite or share.
 */
package nt.quotes.interfaces;

import nt.quotes.database.CaptionRoom;

public interface CaptionCallback {
    void onCopy(CaptionRoom model);
    void onFavorite(CaptionRoom model);
    void onShare(CaptionRoom model);
}
