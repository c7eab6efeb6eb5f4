package blob.icons;

/** An image shown beside a title; without art it is a blank placeholder. */
public interface Icon {
}
