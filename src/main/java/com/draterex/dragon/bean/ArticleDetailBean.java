/*
 * Holds an article's id, cover, description, title and a publicArticle string, plus two Bottom
 * blocks for the left and right bottom buttons. Each Bottom carries an int show value, label text,
 * a link and optional MiniApp and CustomerService blocks. All of these are plain data with getters
 * and setters; nothing here decides between the targets.
 */
package com.draterex.dragon.bean;

/**
 * An article and its bottom buttons.
 */
public class ArticleDetailBean {
    private String id;
    private String cover;
    private String desc;
    private String title;
    /**
     * publicArticle is a string rather than a boolean, and the class does not interpret it.
     */
    private String publicArticle;
    /**
     * Each button block is null until set, so readers check bottomLeft and bottomRight separately.
     */
    private Bottom bottomLeft;
    private Bottom bottomRight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublicArticle() {
        return publicArticle;
    }

    public void setPublicArticle(String publicArticle) {
        this.publicArticle = publicArticle;
    }

    public Bottom getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(Bottom bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public Bottom getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(Bottom bottomRight) {
        this.bottomRight = bottomRight;
    }

    public static class Bottom {
        /**
         * show is an int that is 0 when unset; the class gives its values no meaning.
         */
        private int show;
        private String text;
        private String link;
        /**
         * Optional target blocks: either or both may be null, and nothing here chooses one of them
         * over link.
         */
        private MiniApp miniApp;
        private CustomerService customerService;

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public MiniApp getMiniApp() {
            return miniApp;
        }

        public void setMiniApp(MiniApp miniApp) {
            this.miniApp = miniApp;
        }

        public CustomerService getCustomerService() {
            return customerService;
        }

        public void setCustomerService(CustomerService customerService) {
            this.customerService = customerService;
        }
    }

    /**
     * A mini program's name and a path within it, both plain strings.
     */
    public static class MiniApp {
        private String miniappName;
        private String path;

        public String getMiniappName() {
            return miniappName;
        }

        public void setMiniappName(String miniappName) {
            this.miniappName = miniappName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * A corp id and a service URL string for customer service, stored as given.
     */
    public static class CustomerService {
        private String corpid;
        private String serviceUrl;

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }
    }
}
