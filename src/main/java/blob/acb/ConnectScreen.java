/*
 * Lists the consoles found by the session's Connector and drives a connection to one of them.
 * onStart registers the screen as a state listener, binds a ConsoleList to connector.consoles, and
 * either starts a ConnectTask for the current mixer type when the connector is idle or asks the
 * connector to report its progress. ConnectTask runs on the TaskRunner executor: it saves the
 * profile on the session executor, searches or connects, then blocks on awaitResult and hands the
 * result to the list. Connector callbacks open dialogs whose answers either run the offered
 * continuation on the executor or call goBack, which cancels the connector.
 */
package blob.acb;

import blob.buttons.ActionButton;
import blob.collection.ObservableList;
import blob.connection.ConnectException;
import blob.connection.ConnectResult;
import blob.connection.ConnectionPhase;
import blob.connection.ConnectionState;
import blob.connection.ConsoleLink;
import blob.connection.Connector;
import blob.connection.DiscoveredConsole;
import blob.connection.ModelMismatchException;
import blob.connection.StateListener;
import blob.dialog.MessageDialog;
import blob.dialog.ProgressDialog;
import blob.host.HostEnvironment;
import blob.labels.TextLabel;
import blob.layout.BorderLayout;
import blob.layout.ColumnLayout;
import blob.layout.HeaderLayout;
import blob.layout.IconLayout;
import blob.layout.PaddedLayout;
import blob.layout.RowLayout;
import blob.layout.ScrollLayout;
import blob.mixertype.MixerType;
import blob.panel.ListPanel;
import blob.panel.Panel;
import blob.screen.ProfileScreen;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.spacing.Spacer;
import blob.style.Dimens;
import blob.tasks.TaskRunner;
import blob.theme.TextColors;
import blob.toast.Toasts;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.uithread.UiTask;
import blob.view.View;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public final class ConnectScreen extends ProfileScreen implements Connector.Callback, StateListener, ClickListener
{
   /**
    * Created on the first start and reused on later starts; it shows discovered consoles as rows,
    * or a status message while connecting.
    */
   private ConsoleList consoleList;
   /**
    * Non-null only while the wait dialog opened by goBack is showing; its close handler resets it
    * so a later goBack can open a new one.
    */
   private ProgressDialog waitDialog;
   /**
    * Set when a row's Connect button starts a connection; while it is true, onClick returns at
    * once.
    */
   private boolean connecting = false;

   public ConnectScreen(HostEnvironment environment, ConnectionProfile profile)
   {
      super(environment, 3, profile);
   }

   @Override
   public final boolean isToolbarVisible()
   {
      return false;
   }

   @Override
   public final void onStart()
   {
      Connector conn = ((AppSession)this.session).connector;
      conn.addListener(this);
      MixerType mixerType = this.app.mixerType;
      if (mixerType == null) {
         this.context.close();
         return;
      }
      this.context.setSubtitle(mixerType.getName());
      if (this.consoleList == null) {
         this.consoleList = new ConsoleList(this.context, this);
      }
      // Binding on every start registers the list as a listener again; onStop's dispose removes
      // that registration, keeping the two balanced.
      this.consoleList.setConsoles(((AppSession)this.session).connector.consoles);
      this.context.setContent(this.consoleList);
      // An idle connector has no search or connection under way, so a fresh ConnectTask for the
      // mixer type starts; in any other phase the connector reports its current progress to this
      // screen instead of starting another attempt.
      if (conn.state.phase == ConnectionPhase.IDLE) {
         TaskRunner.instance.getExecutor().execute(new ConnectTask(mixerType));
      } else {
         conn.report(this);
      }
   }

   @Override
   public final void onStateChanged(ConnectionState state, Object context)
   {
      // The state argument is not read; the connector's current state is used, so the title
      // follows the latest phase.
      ConnectionState current = ((AppSession)this.session).connector.state;
      this.context.setTitle(current.phase.getName());
      // Only the CONNECTING phase touches the list: the phase name with an ellipsis goes into the
      // footer, and showStatus replaces the console rows with the state's message.
      if (current.phase != ConnectionPhase.CONNECTING) return;
      this.consoleList.setFooterText(current.phase.getName() + "...");
      this.consoleList.showStatus(current.getMessage());
   }

   @Override
   public final boolean goBack()
   {
      ((AppSession)this.session).connector.removeListener(this);
      // A non-blocking spinner dialog covers the time the cancel takes.
      this.showWaitDialog();
      ((AppSession)this.session).connector.cancel();
      return true;
   }

   private void showWaitDialog()
   {
      // Prevents stacked dialogs when goBack runs more than once, for example from several dialog
      // buttons.
      if (this.waitDialog != null) return;
      this.waitDialog = new ProgressDialog(this.context);
      this.waitDialog.setTitle("Working...");
      this.waitDialog.setMessage("Please wait");
      this.waitDialog.showSpinner();
      this.waitDialog.setOnClose(x -> this.waitDialog = null);
      this.waitDialog.blocking = false;
      this.waitDialog.show();
   }

   @Override
   public final void onStop()
   {
      ((AppSession)this.session).connector.removeListener(this);
      // consoleList is still null if onStart closed the screen before creating it.
      if (this.consoleList != null) this.consoleList.dispose();
   }

   @Override
   public final void onClick(int index)
   {
      if (this.connecting) return;
      ObservableList<DiscoveredConsole> list = ((AppSession)this.session).connector.consoles;
      // The size check and the get run under one lock on the list, so code that also synchronizes
      // on it cannot change the list between them.
      synchronized (list)
      {
         // The index is the row's actionId, fixed when the row was added, so it can fall outside
         // the list if consoles were removed since; a toast reports this instead of an exception.
         if (index < 0 || index >= list.size()) {
            Toasts.show(this.context, "The selected console does not exist anymore", 0);
            return;
         }
         this.connecting = true;
         DiscoveredConsole console = list.get(index);
         // The task runs on the shared executor, which keeps the blocking connect and awaitResult
         // off the calling thread.
         TaskRunner.instance.getExecutor().execute(new ConnectTask(console));
      }
   }

   /**
    * Listens to the connector's ObservableList: an addition creates a row, a replacement rebinds
    * the matching row.
    */
   final static class ConsoleList extends ListPanel implements ObservableList.Listener
   {
      private final List<ConsoleRow> rows = new ArrayList<>();
      private final ClickListener owner;
      /**
       * True while the status label replaces the rows; createContent reads it to choose the
       * loading layout, and addRow clears it.
       */
      private boolean loading;
      private ObservableList<DiscoveredConsole> consoles;
      public final TextLabel statusLabel = new TextLabel(this.context, "");

      public ConsoleList(UiContext context, ConnectScreen owner)
      {
         super(context, null);
         this.owner = owner;
         this.statusLabel.setVisible(false);
         this.addChild(this.statusLabel);
      }

      public final void showStatus(String text)
      {
         // loading is set at once, but the visual changes wait for the UI thread through UiTask;
         // the rows are detached and forgotten so createContent falls into the loading branch, and
         // relayout is skipped while the panel has no height yet.
         this.loading = true;
         new UiTask(() -> {
            this.statusLabel.setText(text);
            this.statusLabel.setVisible(true);
            this.removeChildren(this.rows);
            this.rows.clear();
            if (this.height > 0.0f) this.relayout();
         }).post();
      }

      public final void setConsoles(ObservableList<DiscoveredConsole> list)
      {
         this.consoles = list;
         list.addListener(this);
      }

      @Override
      public final void dispose()
      {
         // Must follow setConsoles, since it unregisters from the list that call stored.
         super.dispose();
         this.consoles.removeListener(this);
      }

      @Override
      public final View createContent()
      {
         ColumnLayout vLayout;
         BorderLayout mLayout = new BorderLayout(0.0f);
         (vLayout = new ColumnLayout(0, Dimens.unit)).align = 2;
         // Three shapes follow: while loading, the header with status, hint and detail scrolls as
         // a whole; with no rows the header fills the center unscrolled; otherwise the header
         // stays fixed and only the rows scroll.
         if (this.loading) vLayout.add(this.statusLabel);
         vLayout.add(this.hint);
         vLayout.add(this.detail);
         vLayout.build();
         // The header column is fixed at 400 units wide in every shape.
         vLayout.setWidth(Dimens.unit * 400.0f);
         if (this.loading) {
            mLayout.center = new ScrollLayout(new HeaderLayout(this.title, this.accessory, vLayout).build()).build();
         } else if (this.rows.isEmpty()) {
            mLayout.center = new HeaderLayout(this.title, this.accessory, vLayout).build();
         } else {
            mLayout.setHeader(new HeaderLayout(this.title, this.accessory, vLayout).build());
            ScrollLayout cLayout = new ScrollLayout();
            (vLayout = new ColumnLayout(0, Dimens.unit)).align = 1;
            for (ConsoleRow row : this.rows) vLayout.add(row);
            cLayout.content = vLayout.build();
            mLayout.center = cLayout;
         }
         (vLayout = new ColumnLayout(0, Dimens.unit)).add(this.footer);
         vLayout.build();
         mLayout.setBottom(vLayout);
         mLayout.build();
         return mLayout;
      }

      private boolean addRow(DiscoveredConsole console, int index)
      {
         // a console found after a connection attempt is listed again, not hidden under its status
         this.loading = false;
         this.statusLabel.setVisible(false);
         // The index becomes the Connect button's actionId, which onClick uses to look the console
         // up again.
         ConsoleRow row = new ConsoleRow(this.context, console, index, this.owner);
         this.rows.add(row);
         // The row is added to children directly; rows keeps its own list so showStatus can later
         // remove exactly these rows.
         this.children.add(row);
         this.relayout();
         return false;
      }

      private void updateRow(DiscoveredConsole console, DiscoveredConsole value)
      {
         for (ConsoleRow row : this.rows) {
            // Rows are matched by reference to the old console object, so only the row built or
            // last bound for that object is rebound, and the loop stops at the first match.
            if (row.console != console) continue;
            row.bind(value);
            return;
         }
      }

      @Override
      public final void onRemoved(Object newValue, ObservableList<?> keys, int minIndex, int maxIndex)
      {
      }

      @Override
      public final void onChanged(Object oldValue, Object newValue, ObservableList<?> keys, int index)
      {
         // The replaced element identifies the row, which is rebound in place to the replacing
         // one.
         this.updateRow((DiscoveredConsole) oldValue, (DiscoveredConsole) newValue);
      }

      @Override
      public final boolean onAdded(Object newValue, ObservableList<?> keys, int minIndex, int maxIndex)
      {
         // minIndex becomes the row's index; maxIndex is not read.
         return this.addRow((DiscoveredConsole) newValue, minIndex);
      }
   }

   @Override
   public final void onNetworkProblem(String message, Runnable target)
   {
      MessageDialog dialog = MessageDialog.create(this.context, "Networking", message);
      dialog.blocking = false;
      // A non-null target is a retry the user may accept, run on the executor; with no target the
      // only button is Ok, which leaves through goBack and so cancels the connector.
      if (target != null) {
         dialog.setPositiveButton("Yes", which -> TaskRunner.instance.getExecutor().execute(target));
         dialog.setNegativeButton("No", which -> this.goBack());
      } else {
         dialog.setPositiveButton("Ok", which -> this.goBack());
      }
      dialog.show();
   }

   @Override
   public final void onUnsupportedFirmware(DiscoveredConsole console, Runnable target)
   {
      MessageDialog dialog = MessageDialog.create(this.context, "Firmware",
            console.firmware + "\nThis firmware is not supported and not work as expected!\nContinue anyway?");
      dialog.blocking = false;
      // Yes runs target on the executor to go on with this firmware; No goes back and cancels the
      // connector.
      dialog.setPositiveButton("Yes", which -> TaskRunner.instance.getExecutor().execute(target));
      dialog.setNegativeButton("No", which -> this.goBack());
      dialog.show();
   }

   @Override
   public final void onFirmwareTooNew(DiscoveredConsole console, Runnable target)
   {
      MessageDialog dialog = MessageDialog.create(this.context, "Firmware too new",
            console.firmware + "\nThis firmware is too new and may not work as expected!\nContinue anyway?");
      dialog.blocking = false;
      // Same choice as for unsupported firmware; only the title and message differ.
      dialog.setPositiveButton("Yes", which -> TaskRunner.instance.getExecutor().execute(target));
      dialog.setNegativeButton("No", which -> this.goBack());
      dialog.show();
   }

   @Override
   public final void onFirmwareTooOld(ConsoleLink client, DiscoveredConsole console)
   {
      MessageDialog dialog = MessageDialog.create(this.context, "Firmware mismatch",
            "Firmware " + console.firmware + " is too old won't work with Sound Desk.\nPlease upgrade your mixer firmware."
      );
      dialog.blocking = false;
      // No continuation is offered here, so a too old firmware can only be acknowledged, which
      // leaves through goBack.
      dialog.setPositiveButton("Ok", which -> this.goBack());
      dialog.show();
   }

   @Override
   public final void onModelMismatch(ModelMismatchException err)
   {
      MessageDialog dialog = MessageDialog.create(this.context, "Model mismatch", err.getMessage());
      dialog.blocking = false;
      dialog.setPositiveButton("Ok", which -> this.goBack());
      dialog.show();
   }

   @Override
   public final void onIoError(IOException err)
   {
      // I/O errors only show a toast; unlike the dialogs above, nothing here calls goBack.
      Toasts.show(this.context, err.getMessage(), 0);
   }

   /**
    * Exactly one of mixerType and console is set: the mixer type form searches or connects through
    * the profile, the console form connects to a console the user picked.
    */
   final class ConnectTask implements Runnable
   {
      final MixerType mixerType;
      final DiscoveredConsole console;

      ConnectTask(MixerType mixerType)
      {
         this.mixerType = mixerType;
         this.console = null;
      }

      public ConnectTask(DiscoveredConsole console)
      {
         this.mixerType = null;
         this.console = console;
      }

      @Override
      public final void run()
      {
         ((AppSession)ConnectScreen.this.session).executor.execute(() -> {
            ((AppSession)ConnectScreen.this.session).settings.profiles.save(ConnectScreen.this.profile);
            // The save runs on the session executor, in parallel with the connection below; a
            // failed save shows a toast but does not stop the connection.
            try {
               ((AppSession)ConnectScreen.this.session).settings.save();
            } catch (IOException err) {
               Toasts.show(ConnectScreen.this.context, "Could not save settings: " + err.getMessage(), 0);
            }
         });
         Connector conn = ((AppSession)ConnectScreen.this.session).connector;
         // A lookup is needed when no console was picked and the profile has no address or asks
         // for a search; for example, an address with search false connects straight through the
         // profile, while a null address always searches.
         boolean needsLookup = this.console == null
               && (ConnectScreen.this.profile.address == null || ConnectScreen.this.profile.search);
         if (needsLookup) {
            ConnectScreen.this.consoleList.setFooterText("Searching...");
            try {
               conn.search(this.mixerType, ConnectScreen.this.profile, ConnectScreen.this);
            } catch (ConnectException err) {
               MessageDialog.create(ConnectScreen.this.context, "Failed", err.getMessage())
                     .setOnClose(x -> ConnectScreen.this.context.close())
                     .show();
               return;
            }
         } else {
            ConnectScreen.this.consoleList.setFooterText(ConnectionPhase.CONNECTING.getName() + "...");
            if (this.console != null) {
               conn.connect(this.console);
            } else {
               conn.connect(this.mixerType, ConnectScreen.this.profile, ConnectScreen.this);
            }
         }
         try {
            // awaitResult blocks this executor thread until the search or connect finishes; a
            // SocketException ends the task without calling showResult.
            ConnectResult result = conn.awaitResult();
            ConnectScreen.this.consoleList.showResult(result);
         } catch (SocketException err) {
            return;
         }
      }
   }

   /**
    * One list entry: name, host, model and firmware labels beside a Connect button whose actionId
    * is the row's index.
    */
   public final static class ConsoleRow extends Panel
   {
      public final Spacer icon = new Spacer(this.context);
      public final TextLabel nameLabel = new TextLabel(this.context, "");
      public final TextLabel hostLabel = new TextLabel(this.context, "");
      public final TextLabel modelLabel = new TextLabel(this.context, "");
      public final TextLabel firmwareLabel = new TextLabel(this.context, "");
      public final ActionButton connectButton = new ActionButton(this.context, "Connect", 0);
      public DiscoveredConsole console;

      public ConsoleRow(UiContext context, DiscoveredConsole console, int index, ClickListener listener)
      {
         super(context);
         this.connectButton.actionId = index;
         // The button reports its actionId to this listener, which is the screen's onClick.
         this.connectButton.listener = listener;
         this.bind(console);
         this.addChild(this.icon);
         this.nameLabel.setStyle(1);
         this.addChild(this.nameLabel);
         this.hostLabel.setStyle(2);
         this.addChild(this.hostLabel);
         this.modelLabel.style.setColor(TextColors.secondary);
         this.modelLabel.setStyle(1);
         this.addChild(this.modelLabel);
         this.firmwareLabel.style.setColor(TextColors.secondary);
         this.firmwareLabel.setStyle(2);
         this.addChild(this.firmwareLabel);
         this.addChild(this.connectButton);
      }

      final void bind(DiscoveredConsole console)
      {
         this.console = console;
         // A console without a name shows its host as the name and hides the host label, so the
         // host does not appear twice.
         if (console.name == null) {
            this.nameLabel.setText(console.host);
            this.hostLabel.setVisible(false);
         } else {
            this.nameLabel.setText(console.name);
            this.hostLabel.setText(console.host);
            this.hostLabel.setVisible(true);
         }
         this.firmwareLabel.setText(console.firmware);
         this.modelLabel.setText(console.model);
      }

      @Override
      public final View createContent()
      {
         ColumnLayout vLayout, rLayout = new ColumnLayout(0, 20.0f * Dimens.unit);
         rLayout.align = 1;
         (vLayout = new ColumnLayout(0, Dimens.unit)).align = 1;
         // Equal preferred widths keep the label columns of the two inner rows the same width.
         this.nameLabel.setPreferredWidth(Dimens.UNIT_WIDTH * 1.5f);
         this.hostLabel.setPreferredWidth(Dimens.UNIT_WIDTH * 1.5f);
         this.modelLabel.setPreferredWidth(Dimens.UNIT_WIDTH * 1.5f);
         this.firmwareLabel.setPreferredWidth(Dimens.UNIT_WIDTH * 1.5f);
         RowLayout hLayout = new RowLayout(0, 10.0f * Dimens.unit);
         hLayout.add(this.nameLabel);
         hLayout.add(this.hostLabel);
         vLayout.add(hLayout.build());
         hLayout = new RowLayout(0, 10.0f * Dimens.unit);
         hLayout.add(this.modelLabel);
         hLayout.add(this.firmwareLabel);
         vLayout.add(hLayout.build());
         vLayout.build();
         // The two stacked rows sit beside the Connect button, are padded by 8 units and then
         // wrapped with the icon.
         hLayout = new RowLayout(0, 10.0f * Dimens.unit);
         hLayout.add(vLayout);
         hLayout.add(this.connectButton);
         rLayout.add(hLayout.build());
         rLayout.build();
         PaddedLayout padded = new PaddedLayout();
         padded.setPadding(8.0f * Dimens.unit);
         padded.content = rLayout;
         IconLayout withIcon = new IconLayout();
         withIcon.icon = this.icon;
         withIcon.content = padded.build();
         return withIcon.build();
      }

      @Override
      public View.Size getPreferredSize()
      {
         // Each call builds a fresh content tree, so the size follows the current label texts.
         return this.createContent().getPreferredSize();
      }
   }
}
