// Stand-in for the Kakao link SDK's FeedTemplate (not served by any registry here): a feed message
// of one content and its buttons.
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

public final class FeedTemplate {
    private final ContentObject content;
    private final List<ButtonObject> buttons;

    private FeedTemplate(Builder builder) {
        content = builder.content;
        buttons = builder.buttons;
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    public ContentObject getContent() {
        return content;
    }

    public List<ButtonObject> getButtons() {
        return buttons;
    }

    public static final class Builder {
        private final ContentObject content;
        private final List<ButtonObject> buttons = new ArrayList<>();

        private Builder(ContentObject content) {
            this.content = content;
        }

        public Builder addButton(ButtonObject button) {
            buttons.add(button);
            return this;
        }

        public FeedTemplate build() {
            return new FeedTemplate(this);
        }
    }
}
