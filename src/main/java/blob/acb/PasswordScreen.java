package blob.acb;

import blob.abm.g;
import blob.abm.r;
import blob.abq.o;
import blob.acv.h;
import blob.adz.e;
import blob.aee.j;
import blob.any.f;

import java.util.List;

public final class PasswordScreen extends blob.anz.d
{
   private PasswordPanel passwordPanel;

   public PasswordScreen(blob.abx.d j)
   {
      super(j, 21);
   }

   @Override
   public final void b()
   {
      blob.aft.a curch = ((blob.afa.a)this.k_2).b_3;
      if (curch == null) {
         this.j_2.e();
         return;
      }
      this.passwordPanel = new PasswordPanel(this.j_2, this.g_3);
      this.j_2.a("Password required");
      this.j_2.b(curch.d());
      this.j_2.a(this.passwordPanel);
   }

   @Override
   public final void e()
   {
      if (this.passwordPanel != null) this.passwordPanel.f_();
   }

   @Override
   public final boolean ar_()
   {
      ((blob.afq.a)this.m).e.c();
      return true;
   }

   final static class PasswordPanel extends blob.any.b implements g
   {
      private final blob.aec.d title = new blob.aec.d(this.ac, "Password required");
      private final blob.aec.d accountLabel;
      private final blob.adk.b spacer = new blob.adk.b(this.ac);
      private final blob.aed.b userField = new blob.aed.b(this.ac, "User");
      private final j accountList = new j(this.ac);
      private final blob.aed.b passwordField = new blob.aed.b(this.ac, "Password");
      private final e passwordInput = new e(this.ac, "Password");
      private final blob.bf.b<Integer> userIndex = blob.de.a.c(Integer.valueOf(0));
      private final blob.bf.b<String> passwordText = blob.de.a.a("");
      private final h loginButton = new h(this.ac, "Login", 0);
      private final blob.yk.a authenticator;
      private final List<blob.yk.d> options;

      public PasswordPanel(blob.aoa.c uic, blob.dv.a<?> console)
      {
         super(uic);
         this.loginButton.a_6 = this;
         blob.aay.c list = console.w;
         // Configure the account label
         this.authenticator = console.n_2;
         this.accountLabel = new blob.aec.d(uic, this.authenticator.c());
         int type = this.authenticator.d();
         // Configure the password input and populate the user list
         this.passwordInput.j = 1;
         this.passwordInput.a(new blob.bk.g(type));
         this.options = this.authenticator.a(list);
         for (blob.yk.d opt : this.options) this.accountList.a(opt.a());
         this.accountList.a(this.userIndex);
         // Bind the password input to the model
         this.passwordInput.b(this.passwordText);
         // Add the items to the panel
         this.a_(this.spacer);
         this.a_(this.title);
         this.a_(this.accountLabel);
         this.userField.a_(this.accountList);
         this.a_(this.userField);
         this.passwordField.a_(this.passwordInput);
         this.a_(this.passwordField);
         this.a_(this.loginButton);
         this.passwordInput.l = this::onClick;
      }

      @Override
      public final void b(float x, float y, float w, float h)
      {
         this.accountList.b(r.h * 2.0f, r.i * 4.0f);
         this.passwordInput.b(r.h * 2.0f);
         // Configure the view layout
         o hLayout = new o(0, r.g);
         blob.abq.j hLayout2;
         (hLayout2 = new blob.abq.g(0, r.g)).c = 1;
         hLayout2.a(this.userField);
         o hLayout3;
         (hLayout3 = new o(0, r.g)).c = 1;
         hLayout3.a(this.passwordField);
         hLayout3.a(this.accountLabel);
         hLayout2.a(hLayout3.b());
         hLayout.a(hLayout2.b());
         hLayout.a(this.loginButton);
         new blob.abq.e(this.title, this.spacer,
            new blob.abq.c(hLayout.b()).b()).b()
            .b(x, y, w, h);
      }

      private void onLoginSuccess()
      {
         blob.abj.a.a(new f(this.ac).c.b_3, this);
      }

      @Override
      public final void onClick(int cn)
      {
         blob.yk.d cur = this.options.get(this.userIndex.c().intValue());
         if (!this.authenticator.a(this.passwordText.c(), cur)) {
            blob.asd.b.a(this.ac, "Password is incorrect", 1);
            return;
         }
         this.onLoginSuccess();
      }
   }
}
