// Stand-in for the Kakao link SDK's ButtonObject (not served by any registry here): a button under
// a feed message, with its title and link.
package com.kakao.message.template;

public final class ButtonObject {
    private final String title;
    private final LinkObject link;

    public ButtonObject(String title, LinkObject link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public LinkObject getLink() {
        return link;
    }
}
