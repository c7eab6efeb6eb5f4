/*
 * Asks for a login against the user list of the connected channel set. onStart builds a
 * PasswordPanel from the session's channels; the panel fills a choice field with the users its
 * authenticator offers and reads a password into a text input. Pressing Login or Enter checks the
 * chosen user and password with that authenticator: success is passed to the session through
 * loginAccepted, failure shows a toast and leaves the panel as it is. Going back cancels the
 * connector.
 */
package blob.acb;

import blob.buttons.ActionButton;
import blob.field.ChoiceField;
import blob.form.FormField;
import blob.host.HostEnvironment;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.HeaderLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.layout.ScrollLayout;
import blob.login.Authenticator;
import blob.login.User;
import blob.login.UserList;
import blob.mixer.ChannelSet;
import blob.mixertype.MixerType;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.screen.AppScreen;
import blob.session.AppSession;
import blob.spacing.Spacer;
import blob.style.Dimens;
import blob.textinput.TextInput;
import blob.toast.Toasts;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.values.Values;

import java.util.List;

public final class PasswordScreen extends AppScreen
{
   private PasswordPanel passwordPanel;

   public PasswordScreen(HostEnvironment environment)
   {
      super(environment, 21);
   }

   @Override
   public final void onStart()
   {
      MixerType mixerType = this.app.mixerType;
      // Without a mixer type the screen closes before building a panel, which is why onStop checks
      // for null.
      if (mixerType == null) {
         this.context.close();
         return;
      }
      // A new panel is built on every start, so users and authenticator are read from the current
      // channels.
      this.passwordPanel = new PasswordPanel(this.context, this.channels);
      this.context.setTitle("Password required");
      this.context.setSubtitle(mixerType.getName());
      this.context.setContent(this.passwordPanel);
   }

   @Override
   public final void onStop()
   {
      if (this.passwordPanel != null) this.passwordPanel.dispose();
   }

   @Override
   public final boolean goBack()
   {
      ((AppSession)this.session).connector.cancel();
      return true;
   }

   final static class PasswordPanel extends Panel implements ClickListener
   {
      private final TextLabel title = new TextLabel(this.context, "Password required");
      private final TextLabel accountLabel;
      private final Spacer spacer = new Spacer(this.context);
      private final FormField userField = new FormField(this.context, "User");
      private final ChoiceField accountList = new ChoiceField(this.context);
      private final FormField passwordField = new FormField(this.context, "Password");
      private final TextInput passwordInput = new TextInput(this.context, "Password");
      /**
       * Index into users, in the order options were added to accountList, which is bound to it; it
       * starts at the first user.
       */
      private final ObservableValue<Integer> userIndex = Values.of(Integer.valueOf(0));
      /**
       * Holds the text of the password input, bound in the constructor; onClick reads it.
       */
      private final ObservableValue<String> passwordText = Values.of("");
      private final ActionButton loginButton = new ActionButton(this.context, "Login", 0);
      private final Authenticator authenticator;
      private final List<User> users;

      public PasswordPanel(UiContext context, ChannelSet<?> console)
      {
         super(context);
         this.loginButton.listener = this;
         UserList userList = console.users;
         // Configure the account label
         this.authenticator = console.authenticator;
         // The authenticator supplies both the text shown under the password field and the input
         // type of the password input.
         this.accountLabel = new TextLabel(context, this.authenticator.getAccountLabel());
         int inputType = this.authenticator.getInputType();
         // Configure the password input and populate the user list
         this.passwordInput.maxLines = 1;
         this.passwordInput.setInputType(inputType);
         // usersOf picks the selectable users from the console's list; their order fixes the
         // mapping from userIndex to User.
         this.users = this.authenticator.usersOf(userList);
         for (User user : this.users) this.accountList.addOption(user.getName());
         this.accountList.bind(this.userIndex);
         // Bind the password input to the model
         this.passwordInput.bind(this.passwordText);
         // Add the items to the panel
         this.addChild(this.spacer);
         this.addChild(this.title);
         this.addChild(this.accountLabel);
         this.userField.addChild(this.accountList);
         this.addChild(this.userField);
         this.passwordField.addChild(this.passwordInput);
         this.addChild(this.passwordField);
         this.addChild(this.loginButton);
         // Enter in the password input runs the same check as the Login button.
         this.passwordInput.onEnter = this::onClick;
      }

      @Override
      public final void setBounds(float x, float y, float w, float h)
      {
         // The whole layout is rebuilt each time bounds are set: the user choice sits beside a
         // column of password field and account label, with the Login button below, all inside a
         // scrolling header.
         this.accountList.setPreferredSize(Dimens.UNIT_WIDTH * 2.0f, Dimens.UNIT_HEIGHT * 4.0f);
         this.passwordInput.setPreferredWidth(Dimens.UNIT_WIDTH * 2.0f);
         // Configure the view layout
         ColumnLayout column = new ColumnLayout(0, Dimens.spacing);
         Layout row;
         (row = new RowLayout(0, Dimens.spacing)).align = 1;
         row.add(this.userField);
         ColumnLayout passwordColumn;
         (passwordColumn = new ColumnLayout(0, Dimens.spacing)).align = 1;
         passwordColumn.add(this.passwordField);
         passwordColumn.add(this.accountLabel);
         row.add(passwordColumn.build());
         column.add(row.build());
         column.add(this.loginButton);
         new HeaderLayout(this.title, this.spacer,
            new ScrollLayout(column.build()).build()).build()
            .setBounds(x, y, w, h);
      }

      private void onLoginSuccess()
      {
         // Success is reported to the session through the host environment; the panel does not
         // close itself.
         this.context.host().environment.session.loginAccepted();
      }

      @Override
      public final void onClick(int id)
      {
         // The id is not read, so the button and Enter lead to the same check of the selected
         // user.
         User user = this.users.get(this.userIndex.get().intValue());
         if (!this.authenticator.check(this.passwordText.get(), user)) {
            // A wrong password only shows a toast; passwordText is not cleared, so the input keeps
            // its text for another try.
            Toasts.show(this.context, "Password is incorrect", 1);
            return;
         }
         this.onLoginSuccess();
      }
   }
}
