package blob.acb;

import blob.app.AppController;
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

   public PasswordScreen(HostEnvironment j)
   {
      super(j, 21);
   }

   @Override
   public final void onStart()
   {
      MixerType curch = ((AppController)this.app).mixerType;
      if (curch == null) {
         this.context.close();
         return;
      }
      this.passwordPanel = new PasswordPanel(this.context, this.channels);
      this.context.setTitle("Password required");
      this.context.setSubtitle(curch.getName());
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
      private final ObservableValue<Integer> userIndex = Values.of(Integer.valueOf(0));
      private final ObservableValue<String> passwordText = Values.of("");
      private final ActionButton loginButton = new ActionButton(this.context, "Login", 0);
      private final Authenticator authenticator;
      private final List<User> options;

      public PasswordPanel(UiContext uic, ChannelSet<?> console)
      {
         super(uic);
         this.loginButton.listener = this;
         UserList list = console.users;
         // Configure the account label
         this.authenticator = console.authenticator;
         this.accountLabel = new TextLabel(uic, this.authenticator.getAccountLabel());
         int type = this.authenticator.getInputType();
         // Configure the password input and populate the user list
         this.passwordInput.maxLines = 1;
         this.passwordInput.setInputType(type);
         this.options = this.authenticator.usersOf(list);
         for (User opt : this.options) this.accountList.addOption(opt.getName());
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
         this.passwordInput.onEnter = this::onClick;
      }

      @Override
      public final void setBounds(float x, float y, float w, float h)
      {
         this.accountList.setPreferredSize(Dimens.UNIT_WIDTH * 2.0f, Dimens.UNIT_HEIGHT * 4.0f);
         this.passwordInput.setPreferredWidth(Dimens.UNIT_WIDTH * 2.0f);
         // Configure the view layout
         ColumnLayout hLayout = new ColumnLayout(0, Dimens.spacing);
         Layout hLayout2;
         (hLayout2 = new RowLayout(0, Dimens.spacing)).align = 1;
         hLayout2.add(this.userField);
         ColumnLayout hLayout3;
         (hLayout3 = new ColumnLayout(0, Dimens.spacing)).align = 1;
         hLayout3.add(this.passwordField);
         hLayout3.add(this.accountLabel);
         hLayout2.add(hLayout3.build());
         hLayout.add(hLayout2.build());
         hLayout.add(this.loginButton);
         new HeaderLayout(this.title, this.spacer,
            new ScrollLayout(hLayout.build()).build()).build()
            .setBounds(x, y, w, h);
      }

      private void onLoginSuccess()
      {
         this.context.host().environment.session.loginAccepted();
      }

      @Override
      public final void onClick(int cn)
      {
         User cur = this.options.get(this.userIndex.get().intValue());
         if (!this.authenticator.check(this.passwordText.get(), cur)) {
            Toasts.show(this.context, "Password is incorrect", 1);
            return;
         }
         this.onLoginSuccess();
      }
   }
}
