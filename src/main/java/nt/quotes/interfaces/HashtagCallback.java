/*
 * Reports hashtag selection changes, either one tag per tap or a whole list at once.
 */
package nt.quotes.interfaces;

import java.util.List;

public interface HashtagCallback {
    void onHashtagCallback(boolean isHashtagSelected, String content);
    void onHashtagListCallback(boolean isHashtagSelected, List<String> contents);
}
