package blob.acb;

import blob.abc.f;
import blob.abh.g;
import blob.abh.i;
import blob.abh.j;
import blob.abm.r;
import blob.aby.o;
import blob.ann.k;
import blob.bf.e;
import blob.ey.h;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public final class ConnectScreen extends o implements g.a, i, blob.abm.g
{
   private ConsoleList consoleList;
   private k waitDialog;
   private boolean connecting = false;

   public ConnectScreen(blob.abx.d j, f picker)
   {
      super(j, 3, picker);
   }

   @Override
   public final boolean as_()
   {
      return false;
   }

   @Override
   public final void b()
   {
      blob.abh.c conn = ((blob.afq.a)this.m).b_3;
      conn.a(this);
      blob.aft.a curch = ((blob.afa.a)this.k_2).b_3;
      if (curch == null) {
         this.j_2.e();
         return;
      }
      this.j_2.b(curch.d());
      if (this.consoleList == null) {
         this.consoleList = new ConsoleList(this.j_2, this);
      }
      this.consoleList.setConsoles(((blob.afq.a)this.m).e.a);
      this.j_2.a(this.consoleList);
      if (conn.a_4.b == blob.abh.b.IDLE) {
         blob.cl.a.b.g().execute(new ConnectTask(curch));
      } else {
         conn.c(this);
      }
   }

   @Override
   public final void a(blob.abh.k state, Object context)
   {
      j cst = ((blob.afq.a)this.m).b_3.a_4;
      this.j_2.a(cst.b.a());
      if (cst.b != blob.abh.b.CONNECTING) return;
      this.consoleList.b(cst.b.a() + "...");
      this.consoleList.showStatus(cst.a());
   }

   @Override
   public final boolean ar_()
   {
      ((blob.afq.a)this.m).b_3.b(this);
      this.showWaitDialog();
      ((blob.afq.a)this.m).e.c();
      return true;
   }

   private void showWaitDialog()
   {
      if (this.waitDialog != null) return;
      this.waitDialog = new k(this.j_2);
      this.waitDialog.d("Working...");
      this.waitDialog.b("Please wait");
      this.waitDialog.h();
      this.waitDialog.b(x -> this.waitDialog = null);
      this.waitDialog.f(false);
      this.waitDialog.ax_();
   }

   @Override
   public final void e()
   {
      ((blob.afq.a)this.m).b_3.b(this);
      if (this.consoleList != null) this.consoleList.f_();
   }

   @Override
   public final void onClick(int cn)
   {
      if (this.connecting) return;
      blob.dj.a list = ((blob.afq.a)this.m).e.a;
      synchronized (list)
      {
         if (cn < 0 || cn >= list.size()) {
            blob.asd.b.a(this.j_2, "The selected console does not exist anymore", 0);
            return;
         }
         this.connecting = true;
         blob.xz.b cur = (blob.xz.b) list.get(cn);
         blob.cl.a.b.g().execute(new ConnectTask(cur));
      }
   }

   final static class ConsoleList extends blob.amr.c implements e
   {
      private final List<ConsoleRow> rows = new ArrayList<>();
      private final blob.abm.g owner;
      private boolean loading;
      private blob.dj.a<blob.xz.b> consoles;
      public final blob.aec.d statusLabel = new blob.aec.d(this.ac, "");

      public ConsoleList(blob.aoa.c aocontext, ConnectScreen owner)
      {
         super(aocontext, null);
         this.owner = owner;
         this.statusLabel.c(false);
         this.a_(this.statusLabel);
      }

      public final void showStatus(String text)
      {
         this.loading = true;
         new blob.asf.b(() -> {
            this.statusLabel.d(text);
            this.statusLabel.c(true);
            this.c(this.rows);
            this.rows.clear();
            if (this.Y > 0.0f) this.at_();
         }).c();
      }

      public final void setConsoles(blob.dj.a<blob.xz.b> list)
      {
         this.consoles = list;
         list.a(this);
      }

      @Override
      public final void f_()
      {
         super.f_();
         this.consoles.b(this);
      }

      @Override
      public final blob.abo.c aw_()
      {
         blob.abq.o vLayout;
         blob.abq.d mLayout = new blob.abq.d(0.0f);
         (vLayout = new blob.abq.o(0, r.f)).c = 2;
         if (this.loading) vLayout.a(this.statusLabel);
         vLayout.a(this.c_3);
         vLayout.a(this.d_3);
         vLayout.b();
         vLayout.b(r.f * 400.0f);
         if (this.loading) {
            mLayout.a = new blob.abq.c(new blob.abq.e(this.b, this.e, vLayout).b()).b();
         } else if (this.rows.isEmpty()) {
            mLayout.a = new blob.abq.e(this.b, this.e, vLayout).b();
         } else {
            mLayout.c(new blob.abq.e(this.b, this.e, vLayout).b());
            blob.abq.c cLayout = new blob.abq.c();
            (vLayout = new blob.abq.o(0, r.f)).c = 1;
            for (ConsoleRow cur : this.rows) vLayout.a(cur);
            cLayout.a = vLayout.b();
            mLayout.a = cLayout;
         }
         (vLayout = new blob.abq.o(0, r.f)).a(this.f);
         vLayout.b();
         mLayout.d(vLayout);
         mLayout.b();
         return mLayout;
      }

      private boolean addRow(blob.xz.b console, int index)
      {
         ConsoleRow row = new ConsoleRow(this.ac, console, index, this.owner);
         this.rows.add(row);
         this.T.add(row);
         this.aC_();
         return false;
      }

      private void updateRow(blob.xz.b console, blob.xz.b value)
      {
         for (ConsoleRow cur : this.rows) {
            if (cur.console != console) continue;
            cur.bind(value);
            return;
         }
      }

      @Override
      public final void b(Object newValue, blob.bf.d keys, int minIndex, int maxIndex)
      {
         blob.xz.b cur = (blob.xz.b) newValue;
      }

      @Override
      public final void a(Object oldValue, Object newValue, blob.bf.d keys, int index)
      {
         this.updateRow((blob.xz.b) oldValue, (blob.xz.b) newValue);
      }

      @Override
      public final boolean a(Object newValue, blob.bf.d keys, int minIndex, int maxIndex)
      {
         return this.addRow((blob.xz.b) newValue, minIndex);
      }
   }

   @Override
   public final void a(String message, Runnable target)
   {
      blob.ann.f dialog = blob.ann.f.b(this.j_2, "Networking", message);
      dialog.f(false);
      if (target != null) {
         dialog.c("Yes", which -> blob.cl.a.b.g().execute(target));
         dialog.a("No", which -> this.ar_());
      } else {
         dialog.c("Ok", which -> this.ar_());
      }
      dialog.ax_();
   }

   @Override
   public final void a(blob.xz.b console, Runnable target)
   {
      blob.ann.f dialog = blob.ann.f.b(this.j_2, "Firmware",
            console.c + "\nThis firmware is not supported and not work as expected!\nContinue anyway?");
      dialog.f(false);
      dialog.c("Yes", which -> blob.cl.a.b.g().execute(target));
      dialog.a("No", which -> this.ar_());
      dialog.ax_();
   }

   @Override
   public final void b(blob.xz.b console, Runnable target)
   {
      blob.ann.f dialog = blob.ann.f.b(this.j_2, "Firmware too new",
            console.c + "\nThis firmware is too new and may not work as expected!\nContinue anyway?");
      dialog.f(false);
      dialog.c("Yes", which -> target.run());
      dialog.a("No", which -> this.ar_());
      dialog.ax_();
   }

   @Override
   public final void a(blob.ey.g client, blob.xz.b console)
   {
      blob.ann.f dialog = blob.ann.f.a(this.j_2, "Firmware mismatch",
            "Firmware " + console.c + " is too old won't work with Mixing Station.\nPlease upgrade your mixer firmware."
      );
      dialog.f(false);
      dialog.c("Ok", which -> this.ar_());
      dialog.ax_();
   }

   @Override
   public final void a(blob.ey.i err)
   {
      blob.ann.f dialog = blob.ann.f.a(this.j_2, "Model mismatch", err.getMessage());
      dialog.f(false);
      dialog.c("On", which -> this.ar_());
      dialog.ax_();
   }

   @Override
   public final void a(IOException err)
   {
      blob.asd.b.a(this.j_2, err.getMessage(), 0);
   }

   final class ConnectTask implements Runnable
   {
      final h hostInfo;
      final blob.xz.b console;

      ConnectTask(blob.aft.a hostInfo)
      {
         this.hostInfo = hostInfo;
         this.console = null;
      }

      public ConnectTask(blob.xz.b console)
      {
         this.hostInfo = null;
         this.console = console;
      }

      @Override
      public final void run()
      {
         ((blob.afq.a)ConnectScreen.this.m).a_4.c(() -> {
            ((blob.afq.a)ConnectScreen.this.m).i.j.a(ConnectScreen.this.a_4);
            try {
               // d() can throw an IOException without declaring it
               if (false) {
                  throw (IOException) null;
               }
               ((blob.afq.a)ConnectScreen.this.m).i.d();
            } catch (IOException err) {
               blob.asd.b.a(ConnectScreen.this.j_2, "Could not save settings: " + err.getMessage(), 0);
            }
         });
         g conn = ((blob.afq.a)ConnectScreen.this.m).e;
         boolean needsLookup = this.console == null
               && (ConnectScreen.this.a_4.c == null || ConnectScreen.this.a_4.d);
         if (needsLookup) {
            ConnectScreen.this.consoleList.b("Searching...");
            try {
               conn.a(this.hostInfo, ConnectScreen.this.a_4, ConnectScreen.this);
            } catch (blob.at.h err) {
               blob.ann.f.a(ConnectScreen.this.j_2, "Failed", err.getMessage())
                     .b(x -> ConnectScreen.this.j_2.e())
                     .ax_();
               return;
            }
         } else {
            ConnectScreen.this.consoleList.b(blob.abh.b.CONNECTING.a() + "...");
            if (this.console != null) {
               conn.a(this.console);
            } else {
               conn.b(this.hostInfo, ConnectScreen.this.a_4, ConnectScreen.this);
            }
         }
         try {
            blob.ar.e models = conn.b();
            ConnectScreen.this.consoleList.a(models);
         } catch (SocketException err) {
            return;
         }
      }
   }

   public final static class ConsoleRow extends blob.any.b
   {
      public final blob.adk.b icon = new blob.adk.b(this.ac);
      public final blob.aec.d nameLabel = new blob.aec.d(this.ac, "");
      public final blob.aec.d hostLabel = new blob.aec.d(this.ac, "");
      public final blob.aec.d portLabel = new blob.aec.d(this.ac, "");
      public final blob.aec.d firmwareLabel = new blob.aec.d(this.ac, "");
      public final blob.acv.h connectButton = new blob.acv.h(this.ac, "Connect", 0);
      public blob.xz.b console;

      public ConsoleRow(blob.aoa.c aocontext, blob.xz.b console, int index, blob.abm.g listener)
      {
         super(aocontext);
         this.connectButton.g_4 = index;
         this.connectButton.a_6 = listener;
         this.bind(console);
         this.a_(this.icon);
         this.nameLabel.d(1);
         this.a_(this.nameLabel);
         this.hostLabel.d(2);
         this.a_(this.hostLabel);
         this.portLabel.f(blob.aoc.c.e);
         this.portLabel.d(1);
         this.a_(this.portLabel);
         this.firmwareLabel.f(blob.aoc.c.e);
         this.firmwareLabel.d(2);
         this.a_(this.firmwareLabel);
         this.a_(this.connectButton);
      }

      final void bind(blob.xz.b console)
      {
         this.console = console;
         if (console.d == null) {
            this.nameLabel.d(console.b);
            this.hostLabel.c(false);
         } else {
            this.nameLabel.d(console.d);
            this.hostLabel.d(console.b);
            this.hostLabel.c(true);
         }
         this.firmwareLabel.d(console.c);
         this.portLabel.d(blob.ar.d.a(console.e));
      }

      @Override
      public final blob.abo.c aw_()
      {
         blob.abq.o vLayout, rLayout = new blob.abq.o(0, 20.0f * r.f);
         rLayout.c = 1;
         (vLayout = new blob.abq.o(0, r.f)).c = 1;
         this.nameLabel.b(r.h * 1.5f);
         this.hostLabel.b(r.h * 1.5f);
         this.portLabel.b(r.h * 1.5f);
         this.firmwareLabel.b(r.h * 1.5f);
         blob.abq.g hLayout = new blob.abq.g(0, 10.0f * r.f);
         hLayout.a(this.nameLabel);
         hLayout.a(this.hostLabel);
         vLayout.a(hLayout.b());
         hLayout = new blob.abq.g(0, 10.0f * r.f);
         hLayout.a(this.portLabel);
         hLayout.a(this.firmwareLabel);
         vLayout.a(hLayout.b());
         vLayout.b();
         hLayout = new blob.abq.g(0, 10.0f * r.f);
         hLayout.a(vLayout);
         hLayout.a(this.connectButton);
         rLayout.a(hLayout.b());
         rLayout.b();
         blob.abq.k padded = new blob.abq.k();
         padded.a(8.0f * r.f);
         padded.k = rLayout;
         blob.abq.i withIcon = new blob.abq.i();
         withIcon.b = this.icon;
         withIcon.a = padded.b();
         return withIcon.b();
      }
   }
}
