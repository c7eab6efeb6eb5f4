/*
 * Lets the user pick how a rack slot's inputs are routed on the console: through the primary
 * route, through an insert effect, or through another route the slot's processor offers.
 * ModeController gathers the console ports that belong to the slot and edits their start and end
 * values as two pending values. It shows the routes for the chosen mode and shows Apply while the
 * pending values differ from the saved ones. Apply writes the change back, reprogramming an insert
 * effect's sources when the new route goes through one. ModeModule places the controller above the
 * page's main view.
 */
package blob.modules;

import blob.edits.EditableValue;
import blob.bindings.MultiValue;
import blob.buttons.ActionButton;
import blob.choosers.ChoiceList;
import blob.field.ChoiceField;
import blob.ui.UiContext;
import blob.document.Document;
import blob.channel2.AbstractRoutingProcessor;
import blob.values.Values;
import blob.effects4.InsertEffect;
import blob.view.View;
import blob.layout.BorderLayout;
import blob.layout.Layout;
import blob.layout.ColumnLayout;
import blob.observable.ValueObserver;
import blob.observable.ObservableValue;
import blob.pages.DevicePage;
import blob.routing8.RoutingBase;
import blob.slots.Slot;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.PortBinder;
import blob.timeline.Source;
import blob.timeline.TimelineSource;
import blob.timeline.Track;
import blob.util.Pair;
import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.panel.Panel;

import java.util.ArrayList;
import java.util.List;

public final class ModeModule extends DevicePage.Simple {
    private final ModeController modeSection = new ModeController(context);

    public ModeModule(UiContext uiContext) {
        super(uiContext);
        addChild(modeSection);
    }

    @Override
    public final void bind(Slot slot, ClickListener listener) {
		super.bind(slot, listener);
        // Passes the slot and the page's document to the controller, which reads the slot's
        // routing from that document.
        modeSection.bindChannel(slot, document);
	}

    @Override
    public final View createLayout() {
        BorderLayout node = new BorderLayout(Dimens.gap);
        node.setTop(modeSection);
        node.center = mainView;
        return node.build();
    }

    final static class ModeController extends Panel implements ClickListener, ValueObserver, Source {
        private final ChoiceField modeInput = new ChoiceField(context, "Mode");
        private final ChoiceList routeList = new ChoiceList(context);
        private final ActionButton applyButton = new ActionButton(context, "Apply", 0);
        private int channelIndex;
        private Document<?> document;
        /**
         * The device at this slot, used to resolve its port track, its mode names and its route
         * filter.
         */
        private AbstractRoutingProcessor routeState;
        /**
         * The console port track resolved for this slot; its index selects the route groups.
         */
        private Track<ConfigurablePort> pathList;
        /**
         * Pending end value shared by all the slot's inputs; null until bindChannel finds at least
         * one matching port.
         */
        private EditableValue<Integer> primaryHandle;
        private EditableValue<Integer> secondaryHandle;
        /** The slot's inputs, left then right. */
        private List<ConfigurablePort> inputs = List.of();
        private final RouteObserver refreshListener = new RouteObserver();
        /**
         * Current mode: 0 is primary, 1 is insert and 2 is other routes. Each change calls
         * dataChanged, which refreshes the route list.
         */
        private final ObservableValue<Integer> modeValue = Values.of(0);

        public ModeController(UiContext uiContext) {
            super(uiContext);
			modeValue.addListener(this);
            applyButton.listener = this;
			// Stays hidden until the pending routing differs from the saved one.
			applyButton.setVisible(false);
			addChild(modeInput);
			addChild(routeList);
			addChild(applyButton);
        }

        public final void bindChannel(Slot slot, Document<?> document) {
            this.document = document;
            channelIndex = slot.index;
            RoutingBase routingBase = (RoutingBase) document.getRouting();
            routeState = (AbstractRoutingProcessor) document.rack.devices[channelIndex];
            pathList = routeState.resolveSource(routingBase);
            if (pathList == null)
                return; // a console without routing for the slot's inputs

            // Only ports whose slot is this slot are kept; their start values feed the secondary
            // handle and their end values feed the primary one, in track order.
            var paths = new ArrayList<ConfigurablePort>();
            var secondaryArray = new ArrayList<ObservableValue<Integer>>();
            var primaryArray = new ArrayList<ObservableValue<Integer>>();

			for (ConfigurablePort path : pathList.items) {
				if (path.slot == null || path.slot.index != slot.index)
					continue;
                secondaryArray.add(path.getStart());
                primaryArray.add(path.getEnd());
				paths.add(path);
			}
            // With no matching port, the handles stay null and no listeners are added; unbind
            // checks for that.
            if (secondaryArray.isEmpty())
                return;

            // Setting the secondary value writes every port's start, but passes the real sender
            // only to the last one.
            CascadedDispatcher<Integer> secondary = new CascadedDispatcher<>(secondaryArray);
            MultiValue<Integer> primary = new MultiValue<>(primaryArray);
			inputs = paths;
			// EditableValue keeps a saved value beside the edited one; onClick and RouteObserver
			// compare the two.
			secondaryHandle = new EditableValue<>(secondary);
			primaryHandle = new EditableValue<>(primary);

            modeInput.bindChoices(modeValue, routeState.getModeNames());
            primaryHandle.addListener(refreshListener);
            secondaryHandle.addListener(refreshListener);
			// Derives the starting mode from the current route; the mode change then refreshes the
			// route list.
			notifyRouteState(this);
        }

        @Override
        public final void unbind() {
            super.unbind();
            if (secondaryHandle != null) {
                secondaryHandle.removeListener(refreshListener);
                primaryHandle.removeListener(refreshListener);
            }
        }

        @Override
        protected final View createContent() {
            // Each route row is two standard rows tall.
            routeList.setItemHeight(Dimens.rowHeight * 2.0f);

            Layout pipeline;
            (pipeline = new ColumnLayout(0, Dimens.gap)).align = 1;
            pipeline.add(modeInput);
            pipeline.add(routeList);

            // Apply joins the column only while visible; RouteObserver rebuilds the content when
            // that changes.
            if (applyButton.isVisible())
                pipeline.add(applyButton);

            return pipeline.build();
        }

        /** Room for the mode, the route list and Apply, shown or not. */
        @Override
        public final View.Size getPreferredSize() {
            View.Size size = createContent().getPreferredSize();
            // When Apply is hidden, its height plus one gap is added; for example, content 300
            // tall with a 40-tall button and a gap of 8 reports 300 + 40 + 8 = 348.
            return new View.Size(size.width, size.height + (applyButton.isVisible() ? 0 : applyButton.getPreferredSize().height + Dimens.gap));
        }

        @Override
        public final ObservableValue<Integer> getStart() { return secondaryHandle; }
        @Override
        public final ObservableValue<Integer> getEnd() { return primaryHandle; }
        @Override
        public final String getName() { return ""; }
        @Override
        public final void onClick(int button) {
			GroupList groups;
            // primaryRoute matches the saved values, the route in force before Apply, while
            // secondaryRoute matches the edited values.
            var primaryRoute = (groups = document.getRouting().getGroups(pathList.index)).findPortInGroup(secondaryHandle.getSavedValue(), primaryHandle.getSavedValue());
            var secondaryRoute = groups.findPortInGroup(secondaryHandle.get(), primaryHandle.get());
            // Nothing happens when the edited values match no route.
            if (secondaryRoute == null)
                return;
			// Both handles stay marked as updating while the route is rewritten, and every path
			// after this point clears the flag again.
			primaryHandle.updating = true;
			secondaryHandle.updating = true;
            Pair location;
            // A route without a location is not an insert, so releasing the old insert and
            // committing the two handles is enough.
            if ((location = ((Port) secondaryRoute.second).location) == null) {
                releaseRoute(primaryRoute);
				primaryHandle.commit((Panel) this);
				secondaryHandle.commit((Panel) this);
            } else {
                InsertEffect insert = (InsertEffect) location.first;
                var newRoute = findRoute(insert);
                // If none of this slot's ports sits in the insert's tracks, the click is abandoned
                // with the flags reset and nothing written.
                if (newRoute == null) {
                    primaryHandle.updating = false;
                    secondaryHandle.updating = false;
                    return;
                }
                Source[] sources;
                // Builds one binding per insert source; the first is pointed at the new route's
                // track and port before the insert is told of the change.
                TimelineSource[] selections = new TimelineSource[(sources = insert.getSources()).length];
				for (int index = 0; index < sources.length; index++)
                    selections[index] = PortBinder.fromGroup(sources[index]);
				TimelineSource selectionBinding = PortBinder.fromGroup(insert.selection);
				selections[0].getEnd().set(newRoute.first.index, this);
				selections[0].getStart().set(newRoute.second.portId, this);
				insert.onRoutingChanged(selections, selectionBinding, selections[0]);
                // All bindings are applied, then the old insert is released and the slot's inputs
                // are routed, and only then are the bindings committed.
                for (TimelineSource selection : selections)
					selection.apply();
				selectionBinding.apply();
                releaseRoute(primaryRoute);
				routeInputs(secondaryRoute);
                for (TimelineSource timelineSource : selections)
					timelineSource.commit(this);
				selectionBinding.commit(this);
			}
			primaryHandle.updating = false;
			secondaryHandle.updating = false;
			// A non-null origin keeps the mode as it is and only rechecks whether Apply should
			// still show.
			refreshListener.onRouteChanged(this);
        }

        /**
         * Mode 0 hides the list and points the handles at the first primary port found across the
         * groups; if there is none, the handles keep their values.
         */
        private void refreshRoute(Integer mode, Object source) {
            routeList.unbind();
			GroupList<Port> groups;
			groups = document.getRouting().getGroups(pathList.index);
			if (mode == 0) {
				routeList.setVisible(false);
                for (Track track : groups)
                    for (Object timelineSource : track.items) {
						var route = (Port) timelineSource;
                        if (route.primary) {
							primaryHandle.set(track.index, this);
							secondaryHandle.set(route.portId, this);
                            return;
                        }
                    }
				return;
            }
            // Mode 1 lists only insert routes, and any other mode lists the routes filtered by the
            // slot's processor.
            if (mode == 1)
				groups = AbstractRoutingProcessor.filterInsertRoutes(groups);
            else
				groups = routeState.filterRoutes(groups);
            // Only when the change came from modeInput are the handles moved to the first port of
            // the first listed group, which must exist; a mode derived from the route keeps the
            // current route.
            if (source == modeInput) {
                Track track = groups.getGroup(0);
                primaryHandle.set(track.index, this);
                secondaryHandle.set(((Port) track.items.get(0)).portId, this);
            }
            routeList.show(this, groups, document);
        }

        /** Commits the insert route chosen: each input of the slot takes its side of the insert's sends (in the chosen group), else the chosen send. */
        private void routeInputs(Pair<Track<Port>, Port> route) {
            // For example, if the chosen group holds this insert's sends for sides 0 and 1, the
            // left input takes the side-0 send's port id and the right input takes the side-1 one,
            // and both take the group's track index.
            for (int side = 0; side < inputs.size(); ++side) {
                Port send = route.second;
                for (Port each : route.first.items)
                    if (each.location != null && each.location.first == route.second.location.first && each.location.second == side)
                        send = each;
                inputs.get(side).getEnd().set(route.first.index, this);
                inputs.get(side).getStart().set(send.portId, this);
            }
        }

        /**
         * Frees an insert route by setting the insert's selection start to 0; a null route or one
         * without a location is left alone.
         */
        private void releaseRoute(Pair<Track<Port>, Port> route) {
			if (route == null)
				return;
            Pair location;
			if ((location = route.second.location) == null)
				return;
			((InsertEffect) location.first).selection.getStart().set(0, this);
		}

		/**
		 * Returns the first of this slot's ports found in the insert's tracks, paired with its
		 * track, or null if there is none.
		 */
		private Pair<Track<ConfigurablePort>, ConfigurablePort> findRoute(InsertEffect insert) {
			for (var track : document.getRouting().findTracks(insert))
				for (Object timelineSource : track.items) {
                    ConfigurablePort path = (ConfigurablePort) timelineSource;
					if (path.slot == null || path.slot.index != channelIndex)
						continue;
					return new Pair<>(track, path);
				}
			return null;
		}

		private void notifyRouteState(ModeController sender) {
			// Maps the route of the current values to a mode: no route or a primary route gives 0,
			// a route with a location gives 1, and any other route gives 2.
			var route = document.getRouting().getGroups(pathList.index).findPortInGroup(secondaryHandle.get(), primaryHandle.get());
            if (route == null) {
				modeValue.set(0, sender);
            } else if (((Port) route.second).primary) {
				modeValue.set(0, sender);
            } else if (((Port) route.second).location != null) {
				modeValue.set(1, sender);
            } else {
				modeValue.set(2, sender);
            }
        }

        /**
         * sender carries the new mode and b carries whoever set it, which refreshRoute uses to
         * tell a mode picked in modeInput from one derived here.
         */
        @Override
        public final void dataChanged(Object sender, Object b) { refreshRoute((Integer) sender, b); }

        final class RouteObserver implements ValueObserver {
            public final void onRouteChanged(Object originSender) {
                // A null origin means the values were changed from outside this controller, so the
                // mode is derived again from the route.
                if (originSender == null)
                    notifyRouteState(null);
                final boolean modified = primaryHandle.isModified() || secondaryHandle.isModified();
                // Rebuilds only when Apply's visibility flips, since createContent decides whether
                // the button is in the column.
                if (applyButton.isVisible() != modified) {
                    applyButton.setVisible(modified);
                    rebuild();
                }
            }

            /**
             * Passes the setter of the changed value on as the origin.
             */
            @Override
            public final void dataChanged(Object sender, Object b) { onRouteChanged(b); }
        }
    }

    // Passes the sender only to the last value so that listeners are notified once per change.
    final static class CascadedDispatcher<T> extends MultiValue<T> {
        public CascadedDispatcher(List<ObservableValue<T>> sources) {
            super(sources);
        }

        @Override
        public final void set(T newValue, Object sender) {
            // A null sender writes nothing at all.
            if (sender == null)
                return;
            // With three values, the first two are set with a null sender and the third with the
            // real one; an empty list writes nothing.
            for (int i = 0; i < values.size(); i++) {
                if (i + 1 == values.size()) {
                    values.get(i).set(newValue, sender);
                    return;
                }
                values.get(i).set(newValue, null);
            }
        }
    }
}
