package blob.directory;

import blob.view.SessionView;

/** Finds a page of the session screen by its id. */
public interface PageDirectory {
    SessionView.Page getPage(int id);
}
