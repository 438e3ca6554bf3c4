package com.ironsource.adqualitysdk.sdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters events by class matching and optionally routes them to a handler.
 * Instances are created via {@link Builder}.
 * Usage: {@code RuleFilter filter = new RuleFilter.Builder().exactType(MyClass.class).build();}
 */
public final class RuleFilter {
    private ClassMatcher matcher;
    private EventHandler handler;

    /**
     * Checks if an event passes all filters.
     * Evaluates class matcher and optional handler dispatch.
     * Returns true if no handler is set, otherwise the handler's result.
     * If handler defined, event is passed as first argument.
     * Usage: {@code boolean result = filter.accept(evt, ctx, host, args);}
     */
    public final boolean accept(EventRecord event,
                                EvalContext evalContext,
                                CommandContext commandContext,
                                List<Object> chainResult) {
        if (matcher != null && !matcher.matches(event)) {
            return false;
        }

        if (handler != null) {
            List<Object> events = new ArrayList<>(chainResult);
            events.add(0, event);
            DispatchResult result = handler.dispatch(evalContext, commandContext, events);
            return result.result();
        }

        return true;
    }

    /**
     * Builds a RuleFilter by setting its matcher and handler.
     * Usage: {@code RuleFilter filter = new RuleFilter.Builder().exactType(SomeClass.class).build();}
     */
    public static final class Builder {
        private RuleFilter filter;

        public Builder() {
            this.filter = new RuleFilter();
        }

        public Builder instanceOf(Class<?> type) {
            filter.matcher = new InstanceMatcher(type);
            return this;
        }

        public Builder assignableTo(Class<?> type) {
            filter.matcher = new AssignableTypeMatcher(type);
            return this;
        }

        public Builder exactType(Class<?> type) {
            filter.matcher = new ExactTypeMatcher(type);
            return this;
        }

        public Builder setHandler(EventHandler handler) {
            filter.handler = handler;
            return this;
        }

        public RuleFilter build() {
            return filter;
        }
    }

    /**
     * Abstract base for matching a Class of an event.
     * Stores comparison class and defines matching logic.
     * Usage: {@code ClassMatcher matcher = new ExactTypeMatcher(MyClass.class);}
     */
    abstract static class ClassMatcher {
        private Class<?> type;

        ClassMatcher(Class<?> type) {
            this.type = type;
        }

        final Class<?> getType() {
            return type;
        }

        abstract boolean matches(EventRecord event);
    }

    /**
     * Matcher implementation that matches event by exact class.
     * Returns true if event's source type equals stored type.
     * Usage: {@code ExactTypeMatcher m = new ExactTypeMatcher(MyEvent.class); boolean ok = m.matches(evt);}
     */
    static final class ExactTypeMatcher extends ClassMatcher {
        ExactTypeMatcher(Class<?> type) {
            super(type);
        }

        @Override
        public final boolean matches(EventRecord event) {
            return getType().equals(event.getSource().getType());
        }
    }

    /**
     * Matches event types assignable to the given target type.
     * Returns true if source type is subclass or same as target.
     * Usage: {@code new AssignableTypeMatcher(Object.class).matches(evt)}
     */
    static final class AssignableTypeMatcher extends ClassMatcher {
        AssignableTypeMatcher(Class<?> type) {
            super(type);
        }

        @Override
        public final boolean matches(EventRecord event) {
            return getType().isAssignableFrom(event.getSource().getType());
        }
    }

    /**
     * Matcher that checks if payload is instance of given type.
     * Uses isInstance on event payload.
     * Usage: {@code ClassMatcher m = new InstanceMatcher(MyType.class); m.matches(event);}
     */
    static final class InstanceMatcher extends ClassMatcher {
        InstanceMatcher(Class<?> type) {
            super(type);
        }

        @Override
        final boolean matches(EventRecord event) {
            return getType().isInstance(event.getPayload());
        }
    }
}
