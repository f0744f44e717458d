package unnamed;

import com.selravik.wheetalk.app.ApplicationContext;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

   // APP Context
   private final ApplicationContext context;

   // Default UncaughtExceptionHandler
   private final Thread.UncaughtExceptionHandler defaultHandler;

   /**
    * Created when the class is first loaded, using whatever ApplicationContext.getInstance()
    * returns at that moment.
    */
   private static final CrashHandler instance = new CrashHandler(ApplicationContext.getInstance());

   /** constructor */
   private CrashHandler(ApplicationContext context) {
      this.context = context;
      // Captured before register() installs this handler, so crashes are still passed on to the
      // earlier default handler after logging.
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
   }

   /**
    * Get instance of CrashHandler
    *
    * @return instance of CrashHandler
    */
   public static CrashHandler getInstance() {
      return instance;
   }

   /**
    * Register as default UncaughtExceptionHandler
    *
    */
   public void register() {
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   @Override
   public void uncaughtException(Thread thread, Throwable ex) {
      // log exception
      AppLogger.logException("CrashHandler", ex);

      // pass exception to default handler
      defaultHandler.uncaughtException(thread, ex);
   }

}
