// Part of a small stand-in for the app's backend server, which can't be had: the 24h news, likes,
// favourites and comments. News and the starting comments/likes/favourites come from data/news.json;
// everything users do is kept in memory, and counts and the *self flags are computed from it
// (the flags for the user named in the cfadata-usercode header).
//   GET  /v1/news/list/{page}            -> {resultcode, page, totalpage, news:[{id, title, content, createtime,
//                                            logo, imageurl, favoritenum, favoriteself, commentnum, goodnum, goodself}]}
//   POST /v1/news/good                   {usercode, newsid} -> 1001 like added / 1002 like removed
//   POST /v1/news/favorite               {usercode, newsid} -> 1003 added / 4010 "已经收藏了"
//   GET  /v1/news/{newsId}/{page}        -> {resultcode, page, totalpage, comments:[{id, username, logo, createtime,
//                                            content, goodnum, goodself, subcomment?:{username, content}}]} newest first;
//                                            subcomment is the comment that this one replies to
//   POST /v1/news/comment                {usercode, newsid, content, commentid?} -> {resultcode, msg, id}
//   POST /v1/news/comment/good           {usercode, commentid} -> 1001 / 1002
//   POST /v1/news/myfavorite/{page}      {usercode} -> as the news list, newest favourite first; msg "无收藏" if none
//   POST /v1/news/myfavorite/cancle      {usercode, newsid} -> 1004 removed
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * register reads the news data once and builds four in-memory stores that every route it installs
 * closes over: news by id, the user codes that liked each item, {usercode, newsid} favourite
 * pairs, and comments. Counts and per-user flags are not stored; the local Views helper recomputes
 * them by scanning those stores on each request. Listing routes pass a list of ids or comments
 * through page and paged, which cut out one page and add page and totalpage.
 */
public final class NewsApi {

    /**
     * Items per page: five news items or ten comments, so 12 comments give totalpage 2.
     */
    private static final int NEWS_PAGE = 5, COMMENT_PAGE = 10;

    private NewsApi() {
    }

    /**
     * commentid is the id of the comment this one replies to, or 0 for none; goods holds the user
     * codes that liked it, so each user counts once.
     */
    private static final class Comment {
        int id, newsid, commentid;
        String usercode, content, createtime;
        final Set<String> goods = new HashSet<>();
    }

    public static void register(final Server s) {
        final JsonObject data = Server.data("news");
        final Map<Integer, JsonObject> news = new LinkedHashMap<>(); // in data order, newest first
        // Filled for every id put in news, so goods.get(id) is non-null wherever
        // news.containsKey(id) has been checked.
        final Map<Integer, Set<String>> goods = new LinkedHashMap<>();
        final List<Object[]> favorites = new ArrayList<>(); // {usercode, newsid}, oldest first
        final List<Comment> comments = new ArrayList<>(); // oldest first
        // A news entry without id, goods or favorites throws here, since get and getAsJsonArray
        // give null for a missing field.
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            int id = n.get("id").getAsInt();
            news.put(id, n);
            goods.put(id, new HashSet<String>());
            for (JsonElement u : n.getAsJsonArray("goods")) {
                goods.get(id).add(u.getAsString());
            }
            for (JsonElement u : n.getAsJsonArray("favorites")) {
                // The id is stored boxed as an Integer, which is why later matches use
                // f[1].equals(id) with an autoboxed int.
                favorites.add(new Object[]{u.getAsString(), id});
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsInt();
            c.newsid = o.get("newsid").getAsInt();
            // commentid is optional in the data; 0 marks a top-level comment.
            c.commentid = o.has("commentid") ? o.get("commentid").getAsInt() : 0;
            c.usercode = o.get("usercode").getAsString();
            c.content = o.get("content").getAsString();
            c.createtime = o.get("createtime").getAsString();
            for (JsonElement u : o.getAsJsonArray("goods")) {
                c.goods.add(u.getAsString());
            }
            comments.add(c);
        }

        // A local class, so its methods reach the stores and s captured by register; the one
        // instance v serves every route.
        final class Views {
            /**
             * Linear scan of all favourite pairs; a null user never matches, because
             * f[0].equals(null) is false.
             */
            boolean fav(String user, int id) {
                for (Object[] f : favorites) {
                    if (f[0].equals(user) && f[1].equals(id)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * favoritenum and commentnum come from scanning every favourite and every comment,
             * goodnum is the size of the like set, and the self flags are 1 or 0 for user; a null
             * user (no header) gives 0 for both.
             */
            Map<String, Object> item(Req r, int id, String user) {
                JsonObject n = news.get(id);
                int favs = 0, count = 0;
                for (Object[] f : favorites) {
                    favs += f[1].equals(id) ? 1 : 0;
                }
                for (Comment c : comments) {
                    count += c.newsid == id ? 1 : 0;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", id);
                m.put("title", n.get("title").getAsString());
                m.put("content", n.get("content").getAsString());
                m.put("createtime", n.get("createtime").getAsString());
                m.put("logo", r.url(n.get("logo").getAsString()));
                m.put("imageurl", r.url(n.get("imageurl").getAsString()));
                m.put("favoritenum", favs);
                m.put("favoriteself", fav(user, id) ? 1 : 0);
                m.put("commentnum", count);
                m.put("goodnum", goods.get(id).size());
                m.put("goodself", goods.get(id).contains(user) ? 1 : 0);
                return m;
            }

            /**
             * Only the ids on the requested page are built, but totalpage counts all ids; e.g. 12
             * ids, page 3 gives the 11th and 12th ids and totalpage 3.
             */
            Map<String, Object> list(Req r, List<Integer> ids, int page, String user) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (int id : page(ids, page, NEWS_PAGE)) {
                    out.add(item(r, id, user));
                }
                return paged(page, ids.size(), NEWS_PAGE, "news", out);
            }

            /**
             * An unknown code gives an empty name rather than null.
             */
            String name(String code) {
                Server.User u = s.user(code);
                return u == null ? "" : u.name;
            }
        }
        final Views v = new Views();

        s.route("GET", "/v1/news/list/{page}", r -> {
            // num gives -1 for a missing or non-numeric page, so page < 1 catches both; a page
            // past the end still answers 1000 with an empty news list.
            int page = num(r.param("page"));
            return page < 1 ? Server.result(1005, "页码错误")
                    : v.list(r, new ArrayList<>(news.keySet()), page, r.header("cfadata-usercode"));
        });

        s.route("POST", "/v1/news/good", r -> {
            String user = r.field("usercode");
            int id = num(r.field("newsid"));
            // The user is checked before the news id, so an unknown user gets 2014 even for an
            // unknown item.
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (!news.containsKey(id)) {
                return Server.result(4004, "新闻不存在");
            }
            // remove doubles as the toggle test: it returns true only if the user had liked the
            // item, so a second call undoes the first.
            if (goods.get(id).remove(user)) {
                return Server.result(1002, "已取消点赞");
            }
            goods.get(id).add(user);
            return Server.result(1001, "点赞成功");
        });

        s.route("POST", "/v1/news/favorite", r -> {
            String user = r.field("usercode");
            int id = num(r.field("newsid"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (!news.containsKey(id)) {
                return Server.result(4004, "新闻不存在");
            }
            // Favouriting is not a toggle: an existing pair answers 4010 and nothing is added, so
            // each user-news pair is stored at most once.
            if (v.fav(user, id)) {
                return Server.result(4010, "已经收藏了");
            }
            favorites.add(new Object[]{user, id});
            return Server.result(1003, "收藏成功");
        });

        s.route("GET", "/v1/news/{newsId}/{page}", r -> {
            int id = num(r.param("newsId")), page = num(r.param("page"));
            if (!news.containsKey(id)) {
                return Server.result(4004, "新闻不存在");
            }
            if (page < 1) {
                return Server.result(1005, "页码错误");
            }
            String user = r.header("cfadata-usercode");
            // Inserting at index 0 reverses the oldest-first store, so comments with ids 3, 5, 9
            // on this item list as 9, 5, 3.
            List<Comment> all = new ArrayList<>();
            for (Comment c : comments) {
                if (c.newsid == id) {
                    all.add(0, c);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : page(all, page, COMMENT_PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>();
                Server.User u = s.user(c.usercode);
                m.put("id", c.id);
                m.put("username", v.name(c.usercode));
                // A usercode that matches no user gives an empty logo here and an empty username
                // from name.
                m.put("logo", u == null ? "" : r.url(u.imageurl));
                m.put("createtime", c.createtime);
                m.put("content", c.content);
                m.put("goodnum", c.goods.size());
                m.put("goodself", c.goods.contains(user) ? 1 : 0);
                // Scans every comment for the one this replies to; with no match no subcomment key
                // is added, and if several share the id the last one in the store wins.
                for (Comment p : comments) {
                    if (p.id == c.commentid) {
                        Map<String, Object> sub = new LinkedHashMap<>();
                        sub.put("username", v.name(p.usercode));
                        sub.put("content", p.content);
                        m.put("subcomment", sub);
                    }
                }
                out.add(m);
            }
            return paged(page, all.size(), COMMENT_PAGE, "comments", out);
        });

        s.route("POST", "/v1/news/comment", r -> {
            String user = r.field("usercode"), content = r.field("content");
            // reply is 0 when commentid is absent and -1 when it is not a number; both count as no
            // reply below.
            int id = num(r.field("newsid")), reply = r.field("commentid") == null ? 0 : num(r.field("commentid"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (!news.containsKey(id)) {
                return Server.result(4004, "新闻不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return Server.result(4012, "评论内容不能为空");
            }
            // found starts true when there is no reply; otherwise the target must exist and belong
            // to the same news item, so a reply across items answers 4013.
            boolean found = reply <= 0;
            for (Comment p : comments) {
                found |= p.id == reply && p.newsid == id;
            }
            if (!found) {
                return Server.result(4013, "回复的评论不存在");
            }
            Comment c = new Comment();
            // The new id is one more than the last stored comment's id, e.g. 42 after a last
            // comment 41; an empty store starts at 1.
            c.id = comments.isEmpty() ? 1 : comments.get(comments.size() - 1).id + 1;
            c.newsid = id;
            // Turns the -1 of an unreadable commentid into 0, a top-level comment.
            c.commentid = Math.max(reply, 0);
            c.usercode = user;
            c.content = content;
            // Formatted to the minute in the JVM's default time zone.
            c.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            comments.add(c);
            Map<String, Object> res = Server.result(1000, "评论成功");
            res.put("id", c.id);
            return res;
        });

        s.route("POST", "/v1/news/comment/good", r -> {
            String user = r.field("usercode");
            int id = num(r.field("commentid"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            // Comment likes toggle as news likes do; the comment may belong to any news item,
            // since no newsid is checked.
            for (Comment c : comments) {
                if (c.id == id) {
                    if (c.goods.remove(user)) {
                        return Server.result(1002, "已取消点赞");
                    }
                    c.goods.add(user);
                    return Server.result(1001, "点赞成功");
                }
            }
            return Server.result(4013, "评论不存在");
        });

        s.route("POST", "/v1/news/myfavorite/{page}", r -> {
            String user = r.field("usercode");
            int page = num(r.param("page"));
            if (s.user(user) == null) {
                return Server.result(2014, "请先登录");
            }
            if (page < 1) {
                return Server.result(1005, "页码错误");
            }
            // Collects this user's favourite ids in insertion order, then reverses them so the
            // newest favourite lists first.
            List<Integer> ids = new ArrayList<>();
            for (Object[] f : favorites) {
                if (f[0].equals(user)) {
                    ids.add((Integer) f[1]);
                }
            }
            Collections.reverse(ids);
            // With no favourites the answer is still 1000 with totalpage 0 and an empty news list;
            // only msg is replaced.
            Map<String, Object> res = v.list(r, ids, page, user);
            if (ids.isEmpty()) {
                res.put("msg", "无收藏");
            }
            return res;
        });

        // Unlike the other favourite routes, no user or news check is made here; an unknown pair
        // just answers 4011.
        s.route("POST", "/v1/news/myfavorite/cancle", r -> {
            String user = r.field("usercode");
            int id = num(r.field("newsid"));
            for (Object[] f : favorites) {
                if (f[0].equals(user) && f[1].equals(id)) {
                    // Removing inside the for-each works only because the loop returns at once;
                    // going on iterating would throw ConcurrentModificationException.
                    favorites.remove(f);
                    return Server.result(1004, "取消成功");
                }
            }
            return Server.result(4011, "未收藏该新闻");
        });
    }

    /** The whole number in s, or -1. */
    static int num(String s) {
        try {
            // trim throws on null and parseInt on bad text or a number outside int range; catching
            // RuntimeException turns each into -1.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A 1000 answer with page, totalpage and page (from 1) of all under key. */
    static <T> Map<String, Object> paged(List<T> all, int page, int size, String key) {
        // Pages the list itself; e.g. 7 items at size 5, page 2 gives the 6th and 7th items and
        // totalpage 2.
        return paged(page, all.size(), size, key, page(all, page, size));
    }

    /** A 1000 answer with page, totalpage for total items at size per page, and the page's items under key. */
    static Map<String, Object> paged(int page, int total, int size, String key, List<?> items) {
        Map<String, Object> res = Server.result(1000, "成功");
        res.put("page", page);
        // Ceiling division: 10 items at 5 per page give 2 pages, 11 give 3, and 0 give 0.
        res.put("totalpage", (total + size - 1) / size);
        res.put(key, items);
        return res;
    }

    /** Items of page (from 1) of all, size per page; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        // page must be at least 1, as page 0 gives a negative from and subList throws; page - 1L
        // is a long so a huge page cannot overflow, and capping at the size makes a page past the
        // end empty, e.g. 7 items, size 5, page 3: from = min(10, 7) = 7.
        int from = (int) Math.min((page - 1L) * size, all.size());
        // Copied, so the returned page does not follow later changes to all.
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }
}
