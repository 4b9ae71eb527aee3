/*
 * Paged response envelope: data wraps one page of items together with links and meta. hasNext and
 * getNextPage derive the next page number from those two objects.
 */
package com.lantero.game.data.bean;

import android.text.TextUtils;

import java.util.List;

public class BatchArrayBean<T> extends EmptyDataBean {
    public BatchBean<T> data;

    public static class BatchBean<T> {
        public List<T> data;
        public LinksBean links;
        public MetaBean meta;

        public static class MetaBean {
            public int current_page;
            public int from;
            public String path;
            public int per_page;
            public int to;
        }

        public static class LinksBean {
            public String first;
            public String last;
            public String prev;
            public String next;
        }

        /**
         * 判断是否有下一页
         */
        public boolean hasNext() {
            if (links == null) {
                return false;
            }
            // A null links object, or a null or empty next link, marks the last page.
            return !TextUtils.isEmpty(links.next);
        }

        /**
         * 返回下一页页数
         */
        public int getNextPage() {
            // Example: current_page 2 with a next link gives 3. Without a next link, or with meta
            // null, it returns 1, which means the first page.
            if (hasNext() && this.meta != null) {
                return this.meta.current_page + 1;
            }
            return 1;
        }
    }
}
