// Stand-in for RongCloud IMKit's RongContext (SDK not served): the kit's application-wide context. Holds the
// kit's event bus (conversation removals, user-info refreshes) and the registries of message providers (by
// content class) and conversation-list providers (by conversation type name).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.SimpleConversationProvider;
import io.rong.imkit.widget.provider.SummaryMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext extends ContextWrapper {
    private static volatile RongContext instance;
    private static final EventBus eventBus = new EventBus();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> messageProviders = new ConcurrentHashMap<>();
    private static final List<IContainerItemProvider.MessageProvider> providerOrder = new ArrayList<>();
    private static final Map<String, IContainerItemProvider.ConversationProvider> conversationProviders = new ConcurrentHashMap<>();
    private static final SummaryMessageItemProvider fallbackProvider = new SummaryMessageItemProvider();
    private static final SimpleConversationProvider defaultConversationProvider = new SimpleConversationProvider();

    static {
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
    }

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.getBaseContext() != app) {
            instance = new RongContext(app);
        }
    }

    /** Null before RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** The bus, also reachable before init (kit views register on it). */
    public static EventBus eventBus() {
        return eventBus;
    }

    // ---------------------------------------------------------------- message providers

    /** Registers a provider under its @ProviderTag's content class. */
    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        IContainerItemProvider.MessageProvider old = messageProviders.put(tag.messageContent(), provider);
        if (old != null) {
            providerOrder.remove(old);
        }
        providerOrder.add(provider);
    }

    /** The provider of a content class (or of its nearest registered superclass); the label provider otherwise. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider p = messageProviders.get(c);
            if (p != null) {
                return p;
            }
        }
        return fallbackProvider;
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> cls) {
        return getMessageTemplate(cls).getClass().getAnnotation(ProviderTag.class);
    }

    /** All registered message providers plus the fallback, in a stable order (list view types). */
    public static synchronized List<IContainerItemProvider.MessageProvider> getMessageProviders() {
        List<IContainerItemProvider.MessageProvider> all = new ArrayList<>(providerOrder);
        all.add(fallbackProvider);
        return all;
    }

    /** The conversation-list text of a content, as its provider summarises it ("" if it cannot). */
    @SuppressWarnings("unchecked")
    public static CharSequence getContentSummary(MessageContent content) {
        if (content == null) {
            return "";
        }
        try {
            CharSequence s = getMessageTemplate(content.getClass()).getContentSummary(content);
            return s == null ? "" : s;
        } catch (RuntimeException e) {
            return SummaryMessageItemProvider.labelOf(content);
        }
    }

    // ---------------------------------------------------------------- conversation providers

    public static void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        conversationProviders.put(tag.conversationType(), provider);
    }

    public static IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        IContainerItemProvider.ConversationProvider p =
                conversationType == null ? null : conversationProviders.get(conversationType);
        return p == null ? defaultConversationProvider : p;
    }

    public static int getPortraitPosition(String conversationType) {
        ConversationProviderTag tag = getConversationTemplate(conversationType).getClass()
                .getAnnotation(ConversationProviderTag.class);
        return tag == null ? 1 : tag.portraitPosition();
    }
}
