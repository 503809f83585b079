/*
 * Job queued by DuokanLoadListener that ThreadHelper runs; it saves the loaded article list
 * through ArticleMan under the K_CHANNEL_DUOKAN_MEIWEN key.
 */
package com.tormevex.bbctingli.tools;

import com.tormevex.base.http.ThreadHelper;

import java.util.List;

class ListSaveTask implements ThreadHelper.BackThreadListener {
        final DuokanLoadListener owner;

        private final List items;

        ListSaveTask(DuokanLoadListener owner, List items) {
            this.owner = owner;
            this.items = items;
        }

        @Override
        public void background() {
            ArticleMan.getInstance().saveArticles(ArticleMan.K_CHANNEL_DUOKAN_MEIWEN, items);
        }
    }
